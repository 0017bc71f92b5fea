/*
 * When a PayDoubleCardUsageCell row is tapped, opens a CommissionTipDialog with the cell's tip
 * title, content and button text, plus the current page's router and an exposure event name.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.text.TextUtils
import android.view.View
import com.valsaro.minebex.analyse.PageSessionManager
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.pay.dialog.CommissionTipDialog
import com.valsaro.minebex.pay.hotplugui.cell.PayDoubleCardUsageCell
import com.valsaro.minebex.pay.model.CommissionDoubleTipData

class UsageTipClickListener(private val holder: PayDoubleCardUsageViewHolder, private val cell: ItemCell<*>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The cast holds for listeners made by PayDoubleCardUsageViewHolder.bind, which passes
        // only this cell type.
        val payDoubleCardUsageCell = cell as PayDoubleCardUsageCell
        // Null or empty content opens nothing. The router entry is null when there is no session
        // manager or current page.
        if (!TextUtils.isEmpty(payDoubleCardUsageCell.tipDataContent)) {
            CommissionTipDialog(
                holder.context,
                CommissionDoubleTipData(
                    payDoubleCardUsageCell.tipDataTitle,
                    payDoubleCardUsageCell.tipDataContent,
                    payDoubleCardUsageCell.tipDataBtnDesc
                ),
                mapOf("router" to PageSessionManager.getInstance()?.getCurrentPage()?.router, "e_name" to "结算页佣金翻倍卡计算规则弹窗_曝光")
            ).show()
        }
    }

}
