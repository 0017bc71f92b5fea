/*
 * Renders an OrderArea as a header with title and right text, plus one inflated entry per order
 * item showing an icon, a title and an optional badge. The header and each entry get click
 * listeners built from the model being bound, so a rebind replaces them along with the cleared
 * entries.
 */
package com.torvilia.obm.mine.module

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torvilia.obm.mine.model.OrderArea
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.bdbase.setTextOrGone
import com.valsaro.beishop.mine.R

class OrderAreaModule(context: Context?, parent: ViewGroup) : BaseModule<OrderArea>(context, parent) {
    private val headLayout = itemView.rv<View>(R.id.head_layout)
    private val titleView = itemView.rv<TextView>(R.id.title)
    private val rightTextView = itemView.rv<TextView>(R.id.right_text)
    private val orderContainer = itemView.rv<ViewGroup>(R.id.order_container)

    override fun getLayoutId(): Int = R.layout.mine_home_order_area_module

    override fun onBind(model: OrderArea) {
        titleView.setTextOrGone(model.title)
        rightTextView.setTextOrGone(model.rightText)
        headLayout.setOnClickListener(OrderHeaderClickListener(this, model))
        val orders = model.items
        // 清空
        orderContainer.removeAllViews()
        // 遍历
        orders?.forEach {
            // Inside this loop titleView is the entry's own title view, shadowing the header field
            // of the same name.
            val item = LayoutInflater.from(context).inflate(R.layout.mine_home_order_area_item, orderContainer, false)
            val icon = item.rv<ImageView>(R.id.icon)
            val titleView = item.rv<TextView>(R.id.title)
            val badgeTextView = item.rv<TextView>(R.id.badge_text)
            ImageLoader.with(context).load(it.icon).into(icon)
            titleView.setTextOrGone(it.title)
            // A badge of exactly "0" hides the badge view; any other value, such as "3", is passed
            // to setTextOrGone.
            if (TextUtils.equals("0", it.badge)) {
                badgeTextView.gone()
            } else {
                badgeTextView.setTextOrGone(it.badge)
            }
            item.setOnClickListener(OrderItemClickListener(it, this))
            orderContainer.addView(item)
        }
    }


}
