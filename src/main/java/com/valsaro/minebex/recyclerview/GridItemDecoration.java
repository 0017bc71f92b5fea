/*
 * Gives each grid item half the configured dp gap on every side, so neighbours add up to one full
 * gap, then swaps in the edge spacing for items on the grid's outer rows and columns. Positions
 * are mapped to span groups (rows) and span indexes through the GridLayoutManager's
 * SpanSizeLookup. Header and footer positions of a BaseRecyclerViewAdapter get no offsets at all.
 * headerCount and lastGroupIndex are rewritten at the start of every getItemOffsets call, before
 * the edge checks read them.
 */
package com.valsaro.minebex.recyclerview;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int verticalSpacing;

    private int horizontalSpacing;

    /**
     * Group index of the last content row, recomputed on every getItemOffsets call; isLastGroup
     * compares against it.
     */
    private int lastGroupIndex;

    /**
     * 1 when the adapter has a header, else 0; the top edge spacing goes to the group whose index
     * equals this value.
     */
    private int headerCount;

    private int edgeVerticalSpacing = 0;

    private int edgeHorizontalSpacing = 0;

    /**
     * All four values are in dp; getItemOffsets converts them to pixels with the view's display
     * metrics on each call.
     */
    public GridItemDecoration(int verticalSpacing, int horizontalSpacing, int edgeVerticalSpacing,
            int edgeHorizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.edgeVerticalSpacing = edgeVerticalSpacing;
        this.edgeHorizontalSpacing = edgeHorizontalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int px_verticalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                verticalSpacing, view.getResources().getDisplayMetrics());
        int px_horizontalSpacingp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                horizontalSpacing, view.getResources().getDisplayMetrics());

        int px_edgeVerticalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, edgeVerticalSpacing,
                view.getResources().getDisplayMetrics());
        int px_edgeHorizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, edgeHorizontalSpacing,
                view.getResources().getDisplayMetrics());

        // getAdapter() is dereferenced without a check, here and in getSpanGroupIndex2, so an
        // adapter must be attached before layout.
        int itemCount = parent.getAdapter().getItemCount();
        int childPosition = parent.getChildLayoutPosition(view);
        int spanCount;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else {
            // Any other layout manager leaves spanCount at -1, which makes the method return at
            // the spanCount check below without touching outRect.
            spanCount = -1;
        }

        int lastIndex = getSpanGroupIndex2(parent, itemCount - 1, spanCount);
        int groupIndex = getSpanGroupIndex2(parent, childPosition, spanCount);
        int spanIndex = getSpanIndex2(parent, childPosition, spanCount);

        // 先置为0
        headerCount = 0;
        // A footer is taken to occupy the final group, so the last content group is one lower;
        // with a header, headerCount becomes 1 and the top edge goes to group 1 instead of group
        // 0.
        lastGroupIndex = lastIndex;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter baseAdapter = (BaseRecyclerViewAdapter) adapter;
            if (baseAdapter.hasHeader()) {
                headerCount++;
            }
            if (baseAdapter.hasFooter()) {
                lastGroupIndex--;
            }
        }

        if (spanCount <= 0) return;

        // Half gaps: 8dp at density 2 is 16px, so top and bottom are 8px each and two stacked rows
        // end up 16px apart.
        outRect.top = (int) (px_verticalSpacing / 2d);
        outRect.bottom = outRect.top;
        outRect.left = (int) (px_horizontalSpacingp / 2d);
        outRect.right = outRect.left;

        if (isHeader(adapter, childPosition) || isFooter(adapter, childPosition)) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        boolean isOnLastSpan = false;

        int spanGroupIndex2 = getSpanGroupIndex2(parent, childPosition, spanCount);
        int spanGroupIndex2_next = getSpanGroupIndex2(parent, childPosition + 1, spanCount);
        // getSpanGroupIndex2 returns -1 past the end, so the final item always differs from its
        // successor. A row change before the last group marks the rightmost item directly.
        if ((spanGroupIndex2 != spanGroupIndex2_next) && !isLastGroup(spanGroupIndex2)) {
            isOnLastSpan = true;
        } else if (spanGroupIndex2 != spanGroupIndex2_next) {
            // 最后一行：累加该行的 span 大小，占满整行时才算最右
            int spanIndexInGroup = getSpanIndex2(parent, childPosition, spanCount);
            // With every span size 1 and spanCount 3, the item at span index 2 gives len 1 + 2 = 3
            // and is treated as rightmost, while one at span index 1 gives 2 and keeps its half
            // gap.
            int len = getSpanSize2(parent, childPosition);
            for (int i = 0; i < spanIndexInGroup; i++) {
                len += getSpanSize2(parent, childPosition - i);
            }
            if (spanCount == len) isOnLastSpan = true;
        }

        // Edge offsets replace the half gaps set above, so an item in a corner gets edge spacing
        // on both of its outer sides.
        if (isOnLastSpan) {
            outRect.right = px_edgeHorizontalSpacing;
        }
        if (isLastGroup(groupIndex)) {
            outRect.bottom = px_edgeVerticalSpacing;
        }
        if (spanIndex == 0) {
            outRect.left = px_edgeHorizontalSpacing;
        }
        if (groupIndex == headerCount) {
            outRect.top = px_edgeVerticalSpacing;
        }
    }

    private boolean isHeader(RecyclerView.Adapter adapter, int position) {
        return adapter instanceof BaseRecyclerViewAdapter
                && ((BaseRecyclerViewAdapter) adapter).isHeaderPosition(position);
    }

    private boolean isFooter(RecyclerView.Adapter adapter, int position) {
        return adapter instanceof BaseRecyclerViewAdapter
                && ((BaseRecyclerViewAdapter) adapter).isFooterPosition(position);
    }

    private boolean isLastGroup(int groupIndex) {
        return groupIndex == lastGroupIndex;
    }

    /**
     * Returns -1 for any manager other than GridLayoutManager, as getSpanIndex2 and
     * getSpanGroupIndex2 also do.
     */
    private static int getSpanSize2(RecyclerView parent, int childPosition) {
        RecyclerView.LayoutManager layoutManage = parent.getLayoutManager();
        if (layoutManage instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManage).getSpanSizeLookup().getSpanSize(childPosition);
        }
        return -1;
    }

    private static int getSpanIndex2(RecyclerView parent, int childPosition, int spanCount) {
        RecyclerView.LayoutManager layoutroyeManage = parent.getLayoutManager();
        if (layoutroyeManage instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutroyeManage).getSpanSizeLookup().getSpanIndex(childPosition, spanCount);
        }
        return -1;
    }

    /**
     * Positions at or beyond itemCount return -1, which getItemOffsets uses to tell that an item
     * is the last one.
     */
    private static int getSpanGroupIndex2(RecyclerView parent, int childPosition, int spanCount) {
        RecyclerView.LayoutManager layoutManage = parent.getLayoutManager();
        int itemCount = parent.getAdapter().getItemCount();
        if (childPosition >= itemCount) {
            return -1;
        }

        if (layoutManage instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManage).getSpanSizeLookup().getSpanGroupIndex(childPosition, spanCount);
        }
        return -1;
    }
}
