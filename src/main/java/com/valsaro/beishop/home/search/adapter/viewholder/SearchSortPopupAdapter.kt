/*
 * Lists the two search sort options as selectable text rows. Each bind labels the row from its
 * sort key and marks it selected when the key equals selectedSort. A click stores the new key in
 * selectedSort, passes it to listener and fires a click tracking event.
 */
package com.valsaro.beishop.home.search.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.home.R

class SearchSortPopupAdapter(selectedType: String = "hot" /* 默认选项 */) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var selectedSort: String = selectedType
    var listener: OnItemSelectedListener? = null

    private val sortTypes = listOf("hot", "shop_rate_dsr")

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only makes SearchSortViewHolder instances.
        val vh = holder as SearchSortViewHolder
        vh.titleView?.apply {
            // A sort key not matched here would get an empty label.
            text = when (sortTypes[position]) {
                "hot" -> "综合排序"
                "shop_rate_dsr" -> "信用排序"
                else -> ""
            }
            isSelected = selectedSort == sortTypes[position]

            setOnClickListener(SortClickListener(this, this@SearchSortPopupAdapter, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_header_filter_popup_item, parent, false)
        return SearchSortViewHolder(view)
    }

    override fun getItemCount(): Int {
        return sortTypes.size
    }

    interface OnItemSelectedListener {
        fun onItemSelected(sort: String)
    }

    /**
     * Position is fixed when the row is bound and indexes sortTypes at click time. selectedSort is
     * updated before listener runs, so listener and adapter agree on the key.
     */
    internal class SortClickListener(private val textView: TextView, private val adapter: SearchSortPopupAdapter, private val position: Int) : View.OnClickListener {

        override fun onClick(v: View?) {
            adapter.selectedSort = adapter.sortTypes[position]
            adapter.listener?.onItemSelected(adapter.selectedSort)
            textView.eventClick() {
                "e_name" to when(adapter.sortTypes[position]) {
                    "hot" -> "综合-综合排序点击"
                    "shop_rate_dsr" -> "综合-信用排序点击"
                    else -> ""
                }

            }
        }

    }
}
