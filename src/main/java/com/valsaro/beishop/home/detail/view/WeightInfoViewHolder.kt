/*
 * Holds the title, description and divider views of one weight-info cell, which WeightInfoAdapter
 * fills.
 */
package com.valsaro.beishop.home.detail.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.home.R

class WeightInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val titleView: TextView? = itemView.findViewById(R.id.tv_title)
  val descView: TextView? = itemView.findViewById(R.id.tv_desc)
  val dividerView: View? = itemView.findViewById(R.id.divide_line)
}
