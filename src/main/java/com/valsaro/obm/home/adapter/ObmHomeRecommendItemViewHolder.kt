/*
 * Holds the views of one recommend row, each looked up once by id from itemView, along with the
 * bean last bound to it. The nested click listener, which the adapter attaches on every bind,
 * first opens bean.target through BeidianUtils.openTarget. It then tracks a global "event_click"
 * event that carries the bean's iid.
 */
package com.valsaro.obm.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView
import com.valsaro.beishop.home.R
import com.valsaro.obm.home.model.RecommendListBean

import java.util.HashMap

class ObmHomeRecommendItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * This stays null until the adapter's first bind, so a click before then passes a null target
     * and a null item_id.
     */
    var bean: RecommendListBean? = null

    internal class ObmHomeRecommendItemClickListener(private val h: ObmHomeRecommendItemViewHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            BeidianUtils.openTarget(h.itemView.context, h.bean?.target)

            val eventMap = HashMap<String, Any?>()
            eventMap["e_name"] = "热卖商品_点击"
            eventMap["item_id"] = h.bean?.iid
            PageTracker.getInstance().trackGlobalEvent("event_click", eventMap)
        }
    }

    /**
     * These lookups run once, at construction, so binding each row only changes their content and
     * visibility.
     */
    val img = itemView.findViewById<ImageView>(R.id.iv_img)
    val titleTag = itemView.findViewById<TextView>(R.id.tv_title_tag)

    val titleView = itemView.findViewById<TextView>(R.id.tv_name)

    // 普通用户，显示左边的售价，右边的原价
    val priceView = itemView.findViewById<VariableSizePriceTextView>(R.id.tv_price)
    val priceBuyerView = itemView.findViewById<TextView>(R.id.tv_price_buyer)

    // 博主用户，只显示售价，并下面显示等多少钱
    val priceVipLayout = itemView.findViewById<View>(R.id.ll_price_vip)
    val priceVipView = itemView.findViewById<TextView>(R.id.tv_price_vip)

    // 占位项时显示该view
    val emptyView = itemView.findViewById<TextView>(R.id.tv_empty)

}
