/*
 * Spaces a grid of one-column items by dividing the spacing between each item's left and right
 * sides by column, so every gap between columns comes out the same width. includeEdge also pads
 * the outer edges and the top row. The column comes from the adapter position modulo the span
 * count. Layout managers other than the two grid kinds leave the offsets unchanged.
 */
package com.valsaro.minebex.recyclerview;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 指定 columnCount 的格子间距
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column_cnt = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            column_cnt = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            column_cnt = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        if (column_cnt < 0){
            return;
        }
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % column_cnt; // item column

        // With COMPLEX_UNIT_PX the value passes through unchanged, so spacing is taken as pixels.
        int px_spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, spacing, view.getResources().getDisplayMetrics());

        if (includeEdge) {
            // For spacing 10 and 3 columns, lefts are 10, 7, 4 and rights are 3, 6, 10, so each
            // inner gap is 3+7 or 6+4 = 10 and both outer edges get 10.
            outRect.left = px_spacing - column * px_spacing / column_cnt; // spacing - column * ((1f / column_cnt) * spacing)
            outRect.right = (column + 1) * px_spacing / column_cnt; // (column + 1) * ((1f / column_cnt) * spacing)

            if (position < column_cnt) { // top edge
                outRect.top = px_spacing;
            }
            outRect.bottom = px_spacing; // item bottom
        } else {
            // Same example without edges: lefts are 0, 3, 6 and rights are 7, 4, 0, again giving
            // 10 between columns and nothing at the sides.
            outRect.left = column * px_spacing / column_cnt; // column * ((1f / column_cnt) * spacing)
            outRect.right = px_spacing - (column + 1) * px_spacing / column_cnt; // spacing - (column + 1) * ((1f /    column_cnt) * spacing)
            if (position >= column_cnt) {
                outRect.top = px_spacing; // item top
            }
        }
    }
}
