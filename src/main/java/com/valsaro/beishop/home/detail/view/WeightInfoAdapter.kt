/*
 * Binds a list of WeightInfoItemBean to fixed-width cells, each a quarter of the screen wide, with
 * a title, a description and a divider. The divider is hidden on the last cell. A null list shows
 * no cells.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.utils.DeviceInfo
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.model.WeightInfoItemBean

class WeightInfoAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private val viewWidth by lazy {
    DeviceInfo.getScreenWidth(context) / 4
  }

  var items: List<WeightInfoItemBean>? = null

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Assumes every holder came from onCreateViewHolder below.
    val vh = holder as WeightInfoViewHolder
    items?.get(position)?.let {
      vh.titleView?.text = it.title
      vh.descView?.text = it.desc
    }
    // Hides the divider on the last cell, so dividers appear only between neighbours.
    if (items != null && position == items!!.size - 1) {
      vh.dividerView?.visibility = View.GONE
    } else {
      vh.dividerView?.visibility = View.VISIBLE
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val itemView = LayoutInflater.from(context).inflate(R.layout.layout_weight_info_item, parent, false)
    itemView.layoutParams?.width = viewWidth
    return WeightInfoViewHolder(itemView)
  }

  override fun getItemCount(): Int = items?.size ?: 0

}
