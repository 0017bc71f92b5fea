/*
 * Sets per-item margins for a RecyclerView using a StaggeredGridLayoutManager. Header and footer
 * rows from a BaseRecyclerViewAdapter get only one vertical gap. Ordinary items get gaps on all
 * sides, with wider side spacing on the outer columns and a reduced top gap for the first three
 * adapter positions.
 */
package com.valsaro.beishop.bdbase.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

public class StaggeredSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int topSpacing;
    private int sideSpacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The layout manager is cast without a check, so this decoration works only with a
        // StaggeredGridLayoutManager.
        int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        boolean isFirstGrid = spanIndex == 0;
        // For example, with spanCount 2 the item in span 1 gives (1 + 1) % 2 = 0 and counts as the
        // last column; with spanCount 1 every item is both first and last.
        boolean isLastGrid = (spanIndex + 1) % spanCount == 0;
        boolean skipItemDefine = false;//如果是特殊数据则跳过
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter baseAdapter = (BaseRecyclerViewAdapter) adapter;
            // A header keeps zero horizontal offsets and a gap only below it, and a footer gets a
            // gap only above it.
            if (baseAdapter.isHeaderPosition(position)) {
                skipItemDefine = true;
                outRect.set(0, 0, 0, spacing);
            } else if (baseAdapter.isFooterPosition(position)) {
                skipItemDefine = true;
                outRect.set(0, spacing, 0, 0);
            }
        }
        if (!skipItemDefine) {
            // Positions here count every adapter item, headers included, so the first three
            // positions get half the top spacing; a topSpacing of 20 gives 10.
            if(position == 0 || position == 1 || position==2){
                outRect.top = topSpacing / 2;
            } else {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
            // Outer edges of the first and last columns use sideSpacing, and inner edges between
            // columns use spacing.
            outRect.left = isFirstGrid ? sideSpacing : spacing;
            outRect.right = isLastGrid ? sideSpacing : spacing;
        }
    }
}
