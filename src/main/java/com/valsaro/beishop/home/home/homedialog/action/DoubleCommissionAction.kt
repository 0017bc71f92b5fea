/*
 * Step for the double commission dialog: it posts the model wrapped in DialogModelHolderB, or
 * calls next() when the model or its info is null.
 */
package com.valsaro.beishop.home.home.homedialog.action

import com.valsaro.beishop.bdbase.ActionChain
import com.valsaro.beishop.home.home.homedialog.holder.DialogModelHolderB
import com.valsaro.beishop.home.home.homedialog.model.HomeDialogModel
import de.greenrobot.event.EventBus

class DoubleCommissionAction(private val mModel: HomeDialogModel?): ActionChain.Step {
    override fun run() {
        if (mModel?.mDoubleCommissionInfo == null) {
            ActionChain.getInstance().next()
        } else {
            // Posting does not advance the chain; only the skip branch calls next().
            EventBus.getDefault().post(DialogModelHolderB(mModel))
        }
    }
}
