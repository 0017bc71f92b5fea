/*
 * Logs a click on the VIP card radio button and posts an IntHolder on the default EventBus holding
 * the opposite of the bound cell's isSelectVip: 1 posts 0, and any other value posts 1. The cell
 * itself is left unchanged.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.view.View
import com.valsaro.minebex.pay.params.IntHolder
import com.valsaro.beishop.bdbase.BeidianUtils
import de.greenrobot.event.EventBus

class SelectClickListener(private val holder: PayVipUpgradeViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        val map = HashMap<String, String>()
        map["e_name"] = "结算页_VIP升级卡_勾选购买点击"
        BeidianUtils.logEvent("event_click", map)
        val payVipUpgradeCell = holder.cell
        val isSelectVip = payVipUpgradeCell.isSelectVip;
        if (isSelectVip == 1) {
            holder.rightRadioButton?.isSelected = false
            EventBus.getDefault().post(IntHolder(0))
        } else {
            holder.rightRadioButton?.isSelected = true
            EventBus.getDefault().post(IntHolder(1))
        }
    }
}
