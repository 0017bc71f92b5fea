/*
 * Renders the coupon entries of DetailDialogBean as fixed-size cards in a paged RecyclerView.
 * PageRecyclerViewAdapter calls onCreateDataViewHolder to inflate each card, then
 * onBindDataViewHolder to fill it from the item that getItem2 returns for that position. Each bind
 * also resizes the card container to a fraction of the screen width, so cards keep the same
 * proportions on any device.
 */
package com.valsaro.minebex.pay.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obterel.education.extension.textview.setTextOrGone
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.minebex.pay.model.DetailDialogBean
import com.valsaro.minebex.utils.CommonUtil

class CouponItemAdapter(context: Context, list: MutableList<DetailDialogBean.InterestsListBean.CouponItem>) :
    PageRecyclerViewAdapter<DetailDialogBean.InterestsListBean.CouponItem>(context, list) {
    /**
     * parent is force-unwrapped, so a null parent throws NullPointerException before inflation.
     */
    override fun onCreateDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent!!.context)
            .inflate(R.layout.pay_vip_upgrade_coupon_item, parent, false)
        return CouponItemHolder(view)
    }

    override fun onBindDataViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // 获取当前位置的数据
        val couponModel = getItem2(position)
        // 转换ViewHolder并绑定数据,进行赋值操作
        val couponHolder = holder as CouponItemHolder

        // The holder cast above assumes every data holder came from onCreateDataViewHolder; any
        // other holder type throws ClassCastException.
        couponHolder.tvPrice.text = couponModel.couponPrice
        couponHolder.tvCouponCount.setTextOrGone(couponModel.couponCount)
        couponHolder.tvDiscountDesc.setTextOrGone(couponModel.condition)
        couponHolder.tvDesc.setTextOrGone(couponModel.desc)
        val layoutParams = couponHolder.llContent.layoutParams
        // Sizes follow a 750-unit design width: on a 1080 px screen the card becomes 1080*215/750
        // = 309 px wide (integer division drops the .6) and 1080*150/750 = 216 px high.
        layoutParams.width = CommonUtil.getScreenWidth(MinebexApp.getApplication()) * 215 / 750
        layoutParams.height = CommonUtil.getScreenWidth(MinebexApp.getApplication()) * 150 / 750
        couponHolder.llContent.layoutParams = layoutParams
    }

    /**
     * Looks up its views once at creation. The TextView casts throw if the layout uses those ids
     * for another view type.
     */
    class CouponItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCouponCount = itemView.findViewById<View>(R.id.tv_coupon_count) as TextView
        var tvPrice = itemView.findViewById<View>(R.id.tv_price) as TextView
        var tvDiscountDesc = itemView.findViewById<View>(R.id.tv_discount_desc) as TextView
        var tvDesc = itemView.findViewById<View>(R.id.tv_desc) as TextView
        private val divider = itemView.findViewById<View>(R.id.divider)
        /**
         * Kept as a plain View because binding only changes its layout params.
         */
        var llContent = itemView.findViewById<View>(R.id.rl_content)
    }
}
