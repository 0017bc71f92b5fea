/*
 * Holds one sort row, exposing its root as titleView when that root is a TextView, or null
 * otherwise.
 */
package com.valsaro.beishop.home.search.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class SearchSortViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var titleView: TextView? = itemView as? TextView
}
