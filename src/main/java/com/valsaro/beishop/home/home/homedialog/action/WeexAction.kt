/*
 * Step for the weex dialog: it posts the model in DialogModelHolderG, or calls next() when the
 * model or its weex info is null.
 */
package com.valsaro.beishop.home.home.homedialog.action

import com.valsaro.beishop.bdbase.ActionChain
import com.valsaro.beishop.home.home.homedialog.holder.DialogModelHolderG
import com.valsaro.beishop.home.home.homedialog.model.HomeDialogModel
import de.greenrobot.event.EventBus

class WeexAction(private val mModel: HomeDialogModel?): ActionChain.Step {
    override fun run() {
        if (mModel?.mWeexInfo == null) {
            ActionChain.getInstance().next()
        } else {
            EventBus.getDefault().post(DialogModelHolderG(mModel))
        }
    }
}
