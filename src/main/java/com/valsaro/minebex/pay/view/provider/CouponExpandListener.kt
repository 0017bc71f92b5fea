/*
 * Switches a coupon grid between its first three coupons and the full list when the more row is
 * tapped. The listener keeps no state of its own: it reads and flips holder.expanded, rewrites
 * holder.coupons, and then tells holder.couponItemAdapter to redraw. CouponListProvider built that
 * adapter from the same coupons list. The text and arrow icon of the more row follow the state.
 */
package com.valsaro.minebex.pay.view.provider

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.pay.model.DetailDialogBean
import com.valsaro.beishop.bdbase.BeidianUtils

internal class CouponExpandListener(
    private val holder: CouponListProvider.CouponListHolder,
    private val couponModel: DetailDialogBean.InterestsListBean.CouponListModel,
    private val context: Context?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (holder.expanded) {
            //点击收起
            BeidianUtils.trackEvent("结算页_VIP升级卡权益弹窗_优惠券收起点击", null)
            holder.coupons.clear()
            // Collapsing takes coupons 0 to 2, so the list needs at least three;
            // CouponListProvider attaches this listener only when the list has more than three.
            holder.coupons.addAll(couponModel.couponList.subList(0, 3))
            holder.moreText.text = couponModel.couponDesc
            holder.couponItemAdapter.notifyDataSetChanged()
            holder.moreText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context!!, R.drawable.icon_down_h24),
                null
            )
            holder.expanded = false
        } else {
            //点击展开
            BeidianUtils.trackEvent("结算页_VIP升级卡权益弹窗_更多优惠券点击", null)
            holder.moreText.text = "点击收起"
            holder.moreText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context!!, R.drawable.icon_up_h24),
                null
            )
            holder.coupons.clear()
            holder.coupons.addAll(couponModel.couponList)
            holder.couponItemAdapter.notifyDataSetChanged()
            holder.expanded = true
        }
    }
}
