/*
 * Sets item offsets for the collected-products list when it is shown in a grid. It finds the span
 * count from a GridLayoutManager or StaggeredGridLayoutManager and leaves offsets untouched for
 * any other layout manager. Items of view type 2 get a top gap plus spacing on one side that
 * depends on their column. Every other item gets only a top gap. The three pixel values are read
 * once from a Spacing object when the decoration is built.
 */
package com.valsaro.beishop.mine.collection.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class CollectionProductItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel offsets copied into the decoration by its constructor, so changing a Spacing object
     * afterwards has no effect on a decoration already built from it.
     */
    public static final class Spacing {
        public int itemTop = 0;
        public int sideSpacing = 0;
        public int gridTop = 0;
    }

    private int itemTop = 0;
    private int sideSpacing = 0;
    private int gridTop = 0;

    public CollectionProductItemDecoration(Spacing spacing, byte marker) {
        this(spacing);
    }

    private CollectionProductItemDecoration(Spacing spacing) {
        itemTop = spacing.itemTop;
        sideSpacing = spacing.sideSpacing;
        gridTop = spacing.gridTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // A value of -1 means the layout manager is not a grid type, and the early return below
        // then leaves outRect as RecyclerView passed it.
        int spanCount = -1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        if (spanCount < 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // The adapter position is negative (NO_POSITION) for a view that is being removed or is
        // not yet bound, so no offsets are set for it.
        if (position < 0) {
            return;
        }
        int type = parent.getAdapter().getItemViewType(position);
        // 类型 2 的条目按所在列设置左右间距
        if (type == 2) {
            int viewAdapterPosition = parent.getChildLayoutPosition(view);
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            // Only a GridLayoutManager can report a span index here, so under a
            // StaggeredGridLayoutManager the column stays -1 and the non-zero branch below is
            // used.
            int column = -1;
            if (manager instanceof GridLayoutManager) {
                column = ((GridLayoutManager) manager).getSpanSizeLookup().getSpanIndex(viewAdapterPosition, spanCount);
            }
            // The two branches leave a gap of twice the side spacing between columns. With two
            // columns and sideSpacing 8, column 0 gets right 8 and column 1 gets left 8, so the
            // gap between them is 16 px and both outer edges stay at 0.
            if (column == 0) {
                outRect.left = 0;
                outRect.top = gridTop;
                outRect.right = sideSpacing;
                outRect.bottom = 0;
                return;
            } else {
                outRect.left = sideSpacing;
                outRect.top = gridTop;
                outRect.right = 0;
                outRect.bottom = 0;
                return;
            }
        }
        // Items that are not type 2 only get a top gap. The other sides keep the values already in
        // outRect.
        outRect.top = itemTop;
    }
}
