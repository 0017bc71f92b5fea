/*
 * Step for the image dialog: it posts the model in DialogModelHolderE, or calls next() when the
 * model or its image info is null.
 */
package com.valsaro.beishop.home.home.homedialog.action

import com.valsaro.beishop.bdbase.ActionChain
import com.valsaro.beishop.home.home.homedialog.holder.DialogModelHolderE
import com.valsaro.beishop.home.home.homedialog.model.HomeDialogModel
import de.greenrobot.event.EventBus

class ImageAction(private val mModel: HomeDialogModel?): ActionChain.Step {
    override fun run() {
        if (mModel?.mImageInfo == null) {
            ActionChain.getInstance().next()
        } else {
            EventBus.getDefault().post(DialogModelHolderE(mModel))
        }
    }
}
