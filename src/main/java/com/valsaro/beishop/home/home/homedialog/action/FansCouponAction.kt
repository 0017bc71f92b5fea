/*
 * Step for the fans coupon dialog: it posts the model in DialogModelHolderC, or calls next() when
 * the model or its fans coupon info is null.
 */
package com.valsaro.beishop.home.home.homedialog.action

import com.valsaro.beishop.bdbase.ActionChain
import com.valsaro.beishop.home.home.homedialog.holder.DialogModelHolderC
import com.valsaro.beishop.home.home.homedialog.model.HomeDialogModel
import de.greenrobot.event.EventBus

class FansCouponAction(private val mModel: HomeDialogModel?): ActionChain.Step {
    override fun run() {
        if (mModel?.mFansCouponInfo == null) {
            ActionChain.getInstance().next()
        } else {
            EventBus.getDefault().post(DialogModelHolderC(mModel))
        }
    }
}
