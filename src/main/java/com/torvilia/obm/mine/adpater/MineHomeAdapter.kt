/*
 * Plugs into BaseRecyclerViewAdapter with an empty Void list and reports zero data rows and one
 * view type (0), so the base adapter has no data item to create or bind a view holder for.
 */
package com.torvilia.obm.mine.adpater

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter

class MineHomeAdapter(context: Context?) :
    BaseRecyclerViewAdapter<Void>(context, ArrayList<Void>()) {
    override fun getDataViewType(position: Int): Int {
        return 0
    }

    override fun onCreateDataViewHolder(viewGroup: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        return null
    }

    override fun onBindDataViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
    }

    override fun getDataCount(): Int {
        return 0
    }
}
