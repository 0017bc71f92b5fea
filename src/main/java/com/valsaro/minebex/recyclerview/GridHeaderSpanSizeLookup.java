/*
 * Span-size rule for a GridLayoutManager that makes a BaseRecyclerViewAdapter's header and footer
 * rows fill the whole row, while every other position takes one span. With 2 spans, the header and
 * footer take 2 and each item takes 1. The RecyclerView's layout manager must be a
 * GridLayoutManager, since it is cast on every call.
 */
package com.valsaro.minebex.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridHeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private RecyclerView recyclerView;

    public GridHeaderSpanSizeLookup(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getSpanSize(int position) {
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter baseRecyclerViewAdapter = (BaseRecyclerViewAdapter) adapter;
            if (baseRecyclerViewAdapter.isHeaderPosition(position)) {
                return layoutManager.getSpanCount();
            }
            if (baseRecyclerViewAdapter.isFooterPosition(position)) {
                return layoutManager.getSpanCount();
            }
        }
        return 1;
    }
}
