/*
 * Presents no data rows: the count is zero, no view holder is created, the view type is always
 * zero and binding does nothing, and the base class is given an empty ArrayList.
 */
package com.torvilia.obm.vip.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter

class VipHomeAdapter(context: Context) : BaseRecyclerViewAdapter<Void>(context, ArrayList()) {

    override fun getDataCount(): Int {
        return 0
    }

    override fun onCreateDataViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder? {
        return null
    }

    override fun getDataViewType(position: Int): Int {
        return 0
    }

    override fun onBindDataViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {

    }
}
