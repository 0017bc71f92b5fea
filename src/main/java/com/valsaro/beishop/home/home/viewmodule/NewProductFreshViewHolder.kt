/*
 * Holds the view lookups for one fresh-product row, done once when the holder is created so that
 * NewProductFreshAdapter can fill them on every bind. Every field is nullable, so if the layout
 * lacks an id the field is null and the adapter's safe calls skip it.
 */
package com.valsaro.beishop.home.home.viewmodule

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.home.R

class NewProductFreshViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val productImage: ImageView? = itemView.findViewById(R.id.iv_pdt_img)
    val promotionIcon: ImageView? = itemView.findViewById(R.id.iv_tag_promotion_icon)
    val tagTitle: TextView? = itemView.findViewById(R.id.tv_tag_title)
    val promotionTag: TextView? = itemView.findViewById(R.id.tv_promotion_tag)
    val title: TextView? = itemView.findViewById(R.id.tv_title)
    val desc: TextView? = itemView.findViewById(R.id.tv_desc)
    /**
     * The adapter shows exactly one of this layout and buyerPriceLayout, depending on whether the
     * user passes checkBdUser.
     */
    val shopkeeperPriceLayout: LinearLayout? = itemView.findViewById(R.id.ll_shopkeeper_price)
    val shopkeeperPrice: TextView? = itemView.findViewById(R.id.tv_shopkeeper_price)
    val commissionTitle: TextView? = itemView.findViewById(R.id.tv_commission_title)
    val commissionValue: TextView? = itemView.findViewById(R.id.tv_commission_value)
    val earnSplash: View? = itemView.findViewById(R.id.tv_earn_splash)
    val buyerPriceLayout: LinearLayout? = itemView.findViewById(R.id.ll_buyer_price)
    val buyerPrice: TextView? = itemView.findViewById(R.id.tv_buyer_price)
    val buyerOriginPrice: TextView? = itemView.findViewById(R.id.tv_buyer_ori_price)
}
