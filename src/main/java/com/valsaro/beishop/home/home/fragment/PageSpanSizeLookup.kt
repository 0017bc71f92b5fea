/*
 * Decides how many grid spans each adapter position takes. Headers, footers, positions at or past
 * listAdapter's item count, and all view types other than 4 fill the whole row. Type 4 items take
 * a single column.
 */
package com.valsaro.beishop.home.home.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter

internal class PageSpanSizeLookup(private val listener: PageResponseListener) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val viewFragment = listener.owner.fragment
        val adapter = viewFragment.listAdapter
        // 头部和底部占满一行
        if (adapter is BaseRecyclerViewAdapter<*>) {
            if (adapter.isHeaderPosition(position)) {
                return viewFragment.gridLayoutManager.spanCount
            }
            if (adapter.isFooterPosition(position)) {
                return viewFragment.gridLayoutManager.spanCount
            }
        }

        // Positions beyond listAdapter's items, such as extra rows the attached adapter reports,
        // fill the full row.
        if (position >= adapter.itemCount) {
            return viewFragment.gridLayoutManager.spanCount
        }

        // 类型为4的条目只占一列
        val recyclerView = listener.owner.refreshView.refreshableView as RecyclerView
        // The view type comes from the adapter attached to the RecyclerView, not from listAdapter,
        // and the !! throws if none is attached.
        val type = recyclerView.adapter!!.getItemViewType(position)
        return if (type == 4) {
            1
        } else viewFragment.gridLayoutManager.spanCount
    }
}
