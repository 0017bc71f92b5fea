/*
 * Binds a coupon-list row: a three-column grid that first shows at most three coupons, plus a more
 * row that expands it. Each bind resets the holder's coupons list and expanded flag and builds a
 * fresh CouponItemAdapter over that list. When there are more than three coupons and a
 * description, it also attaches a CouponExpandListener, which later edits the same list and flag.
 * The holder therefore carries the state shared between binding and clicks.
 */
package com.valsaro.minebex.pay.view.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.minebex.pay.model.DetailDialogBean
import com.valsaro.minebex.pay.view.CouponItemAdapter
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider

/**
 * 券列表
 */
class CouponListProvider : ItemProvider<RecyclerView.ViewHolder, MineBexBaseModel>() {
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder?,
        model: MineBexBaseModel?,
        position: Int
    ) {
        // A null holder ends the bind; a non-null holder of another type throws on the cast.
        val couponHolder = holder as CouponListHolder? ?: return
        val couponListData = model as DetailDialogBean.InterestsListBean.CouponListModel?
        couponHolder.recyclerView.layoutManager = GridLayoutManager(context, 3)
        // Null data, or a null or empty coupon list, hides the whole row and skips the rest of the
        // bind.
        if (couponListData == null || couponListData.couponList.isNullOrEmpty()) {
            couponHolder.itemView.visibility = View.GONE
            return
        }
        couponHolder.itemView.visibility = View.VISIBLE
        couponHolder.coupons.clear()
        // Both are reset on every bind because holders are recycled. For example, with 5 coupons
        // the grid shows 3, and a tap on the more row shows all 5.
        couponHolder.expanded = false
        if (couponListData.couponList.size > 3) { //初始只展示3个
            couponHolder.coupons.addAll(couponListData.couponList.subList(0, 3))
        } else {
            couponHolder.coupons.addAll(couponListData.couponList)
        }
        couponHolder.couponItemAdapter = CouponItemAdapter(context, couponHolder.coupons)
        couponHolder.recyclerView.adapter = couponHolder.couponItemAdapter
        //如果用户的优惠券大于3个，就展示展开收起的按钮，否则不需要展示
        if (couponListData.couponDesc.isNullOrEmpty() || couponListData.couponList.size <= 3) {
            couponHolder.moreLayout.visibility = View.GONE
            return
        }
        couponHolder.moreText.text = couponListData.couponDesc
        couponHolder.moreLayout.visibility = View.VISIBLE
        couponHolder.moreLayout.setOnClickListener(
            CouponExpandListener(
                couponHolder,
                couponListData,
                context
            )
        )
    }

    override fun onCreateViewHolder(group: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.pay_vip_upgrade_coupon_holder, group, false)
        return CouponListHolder(view)
    }

    class CouponListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_contents)
        /**
         * It is set only in a bind that has coupons. CouponExpandListener reads it, and that
         * listener is attached only after this assignment.
         */
        lateinit var couponItemAdapter: CouponItemAdapter
        internal val moreLayout: LinearLayout = itemView.findViewById(R.id.ll_more)
        internal val moreText: TextView = itemView.findViewById(R.id.tv_more)
        internal var expanded = false
        val coupons = ArrayList<DetailDialogBean.InterestsListBean.CouponItem>()
    }
}
