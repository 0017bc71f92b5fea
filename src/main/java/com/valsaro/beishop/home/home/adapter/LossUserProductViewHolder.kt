/*
 * Looks up the views of one layout_item_user_loss row once, when the holder is created, so each
 * bind reuses them; every field is nullable.
 */
package com.valsaro.beishop.home.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.home.R

class LossUserProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The adapter casts this view's layout params to RelativeLayout.LayoutParams to set its bottom
     * margin.
     */
    var container: RelativeLayout? = itemView.findViewById(R.id.rl_container)
    var icon: ImageView? = itemView.findViewById(R.id.icon_product)
    var tipView: TextView? = itemView.findViewById(R.id.tv_tip)
    var priceView: TextView? = itemView.findViewById(R.id.tv_price)
    var titleView: TextView? = itemView.findViewById(R.id.tv_title)
    var buyButton: TextView? = itemView.findViewById(R.id.tv_buy)
}
