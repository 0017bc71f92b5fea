/*
 * Builds one list row per HomeProductModel, using the home list item layout and
 * HomeListItemViewHolder, and hands the parent HomeListAdapter to each holder. Each bind calls
 * setVisible(false) and copies brandName into the holder's trackSource, so brandName must be set
 * before rows bind.
 */
package com.valsaro.beishop.home.home.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.HomeProductModel
import com.valsaro.beishop.home.home.viewholder.HomeListItemViewHolder

class NewBrandItemAdapter(context: Context, data: List<HomeProductModel>,
                          private val mAdapter: HomeListAdapter) : BaseRecyclerViewAdapter<HomeProductModel>(context, data) {
    var brandName: String = ""

    override fun onCreateDataViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.layout_home_list_item_view, viewGroup, false)
        return HomeListItemViewHolder(view, mAdapter)
    }

    /**
     * Every row returns view type 0, so any holder can be recycled for any position.
     */
    override fun getDataViewType(position: Int): Int {
        return 0
    }

    override fun onBindDataViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // A position at or past the list size is skipped, and that holder keeps whatever it showed
        // before.
        if (items != null && i < items.size) {
            val model = items[i]
            if (viewHolder is HomeListItemViewHolder) {
                viewHolder.bind(i, model)
                viewHolder.setVisible(false)
                // This is copied on every bind, so a later change to brandName reaches only rows
                // bound after the change.
                viewHolder.trackSource = brandName
            }
        }
    }

    override fun getDataCount(): Int {
        // A null list counts as zero rows.
        return items?.size ?: 0
    }
}
