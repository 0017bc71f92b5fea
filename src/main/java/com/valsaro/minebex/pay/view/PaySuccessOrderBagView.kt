/*
 * Header view for the pay-success page that inflates the order-bag layout into itself. Callers
 * build the two nested click listeners from an Activity and an optional OrderBagInfo: one shares
 * to the info's platform, the other opens its coin target and logs a click event.
 */
package com.valsaro.minebex.pay.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.trade.model.OrderBagInfo
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.sharenew.share.ShareTracker

class PaySuccessOrderBagView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Empty until the caller sets it. BeanClickListener reads it at click time, so a later
     * assignment still reaches the event.
     */
    var tId = ""

    init {
        View.inflate(context, R.layout.layout_pay_order_bag_header, this)
    }

    class ShareClickListener(
        private val activity: Activity,
        private val info: OrderBagInfo?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            ShareTracker.share(activity, info?.sharePlatform)
        }
    }

    class BeanClickListener(
        private val orderBagView: PaySuccessOrderBagView,
        private val activity: Activity,
        private val info: OrderBagInfo?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            BeidianUtils.openTarget(activity, info?.coinTarget)
            // The event map carries the event name and this view's tid, and is sent as a global
            // "event_click".
            HashMap<String, Any?>().let {
                it["e_name"] = "支付成功页_查看我的贝币_点击"
                it["tid"] = orderBagView.tId
                PageTracker.getInstance().trackGlobalEvent("event_click", it)
            }
        }

    }
}
