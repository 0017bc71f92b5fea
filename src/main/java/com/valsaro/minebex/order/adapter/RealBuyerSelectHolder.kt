/*
 * Finds a buyer row's name, ID card and selection icon views once per holder. Each is nullable and
 * stays null if the layout lacks it.
 */
package com.valsaro.minebex.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R

class RealBuyerSelectHolder (itemView: View): RecyclerView.ViewHolder(itemView) {
    val nameView: TextView? = itemView.findViewById(R.id.tv_name)
    val idCardView: TextView? = itemView.findViewById(R.id.tv_identify_id)
    val selectIcon: ImageView? = itemView.findViewById(R.id.iv_select)
}
