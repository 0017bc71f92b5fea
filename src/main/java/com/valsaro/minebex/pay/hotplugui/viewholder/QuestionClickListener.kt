/*
 * Tracks the question-mark tap and opens a VipUpgradeDialog built from detailRef, which must be
 * non-null. Its dialog is shown only when it exists and the activity resolved from its context is
 * present and not dead.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.app.Dialog
import android.view.View
import com.valsaro.minebex.pay.model.DetailDialogBean
import com.valsaro.minebex.pay.view.VipUpgradeDialog
import com.valsaro.beishop.bdbase.BeidianUtils

class QuestionClickListener(holder: PayVipUpgradeViewHolder, data :DetailDialogBean?) : View.OnClickListener {

    private val holder = holder

    private val detailRef = data
    override fun onClick(v: View?) {
        BeidianUtils.trackEvent("结算页_VIP升级卡_问号点击",null)
        val vipUpgradeDialog = VipUpgradeDialog(holder.context, detailRef!!)
        val activity = BeidianUtils.getActivity(vipUpgradeDialog.context)
        val dialog: Dialog? = vipUpgradeDialog.dialog
        if (activity != null && !BeidianUtils.isActivityDead(activity)) {
            if (dialog != null) {
                dialog.show()
            }
        }
    }

}
