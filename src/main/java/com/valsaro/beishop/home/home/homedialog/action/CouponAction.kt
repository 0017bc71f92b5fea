/*
 * Step for the coupon dialog: it posts its model wrapped in DialogModelHolderA, or skips ahead
 * when there is no coupon info.
 */
package com.valsaro.beishop.home.home.homedialog.action

import com.valsaro.beishop.bdbase.ActionChain
import com.valsaro.beishop.home.home.homedialog.holder.DialogModelHolderA
import com.valsaro.beishop.home.home.homedialog.model.HomeDialogModel
import de.greenrobot.event.EventBus

class CouponAction(private val mModel: HomeDialogModel?): ActionChain.Step {

    override fun run() {
        // A null model also lands here through the safe call, so the chain just moves on.
        if (mModel?.mCouponInfo == null) {
            ActionChain.getInstance().next()
        } else {
            EventBus.getDefault().post(DialogModelHolderA(mModel))
        }
    }
}
