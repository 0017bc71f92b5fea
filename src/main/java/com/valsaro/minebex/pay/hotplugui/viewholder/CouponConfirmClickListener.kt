/*
 * Handles the confirm button of the coupon prompt that PayVipUpgradeViewHolder shows. It closes
 * that dialog, then posts a hot-plug click event on the default EventBus; the event's target is a
 * JSON object of type, name and parameters, wrapped in UnknownClickEvent.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.view.View
import com.google.gson.JsonObject
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownClickEvent
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.pay.NewCustomersCouponDialog
import com.valsaro.beishop.bdbase.dialog.BdCommonDialog
import de.greenrobot.event.EventBus

class CouponConfirmClickListener (private val dialog: BdCommonDialog,private val holder: PayVipUpgradeViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        val clickEvent = HotPlugEvents.ClickEvent()
        val target = JsonObject()
        target.addProperty("type", "pey_select_other_pay_type")
        target.addProperty("name", "pey_select_coupon")
        val parameters = JsonObject()
        parameters.addProperty("pay_type", 1)
        parameters.addProperty("target", "bd/trade/coupon_use")
        target.add("parameters", parameters)
        clickEvent.target = UnknownClickEvent(target)
        // The "fun_dialog" tag is looked up on the activity that holds the view holder. The event
        // carries CommonData only while a NewCustomersCouponDialog is present under that tag.
        val activity = MethodCouponCellHolder.findActivity(holder.context) as BaseActivity
        val dialogFragment = activity.getSupportFragmentManager().findFragmentByTag("fun_dialog")
        if (dialogFragment is NewCustomersCouponDialog) {
            val commonData = CommonData()
            commonData.data = "fun_dialog"
            clickEvent.data = commonData
        }
        EventBus.getDefault().post(clickEvent)
    }
}
