/*
 * Computes per-item gaps for grid and staggered-grid RecyclerViews and paints them, taking each
 * item's column as its position modulo the span count. setItemOffsets reserves space around each
 * item during layout, and drawDividers fills the same rectangles during drawing, so both must
 * split the spacing with the same formulas. For any other layout manager the span count is -1, and
 * both methods then do nothing. Items whose view type equals the excluded value in a
 * PageRecyclerViewAdapter are skipped.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

public final class GridItemDecoration2 implements DecorationDelegate {
    private Paint paint;
    private int spacing;
    private int topSpacing;
    private int bottomSpacing;
    private boolean includeBottomEdge;
    private boolean includeTopEdge;
    private boolean reverse;
    // items of this view type in a PageRecyclerViewAdapter get no dividers
    private int excludedViewType = Integer.MIN_VALUE + 1;

    /**
     * Reads the Builder once. A zero color leaves paint null, so drawDividers draws nothing, and a
     * zero side spacing falls back to the shared spacing.
     */
    public GridItemDecoration2(DividerItemDecoration.Builder config) {
        if (config.color != 0) {
            paint = new Paint();
            paint.setColor(MinebexApp.getApplication().getResources().getColor(config.color));
        }
        includeTopEdge = config.includeTopEdge;
        reverse = config.reverse;
        includeBottomEdge = config.includeBottomEdge;
        spacing = config.leftSpacing != 0 ? config.leftSpacing : config.spacing;
        // The vertical gap above items is taken from the Builder's rightSpacing when that is
        // nonzero.
        topSpacing = config.rightSpacing != 0 ? config.rightSpacing : config.spacing;
        bottomSpacing = config.bottomSpacing != 0 ? config.bottomSpacing : config.spacing;
    }

    @Override
    public final void drawDividers(Canvas canvas, RecyclerView parent) {
        if (paint == null) {
            return;
        }
        int spanCount = getSpanCount2(parent);
        if (spanCount < 0) {
            return;
        }
        int childCount = parent.getChildCount();
        int lastIndex = childCount - 1;
        for (int i = 0; i < childCount; i++) {
            // Meeting an excluded view type in a PageRecyclerViewAdapter ends drawing for this
            // child and every remaining one.
            if (parent.getAdapter().getItemViewType(i) == excludedViewType) {
                if (parent.getAdapter() instanceof PageRecyclerViewAdapter) {
                    return;
                }
            }
            View view = parent.getChildAt(i);
            float top = view.getTop();
            float bottom = view.getBottom();
            float right = view.getRight();
            float left = view.getLeft();
            int spanIndex = i % spanCount;
            int leftSpace;
            int rightSpace;
            // Mirrors the offset split in setItemOffsets, so the painted bars match the reserved
            // gaps; reverse swaps which side of each column gets the larger share.
            if (reverse) {
                leftSpace = spacing - (spacing * spanIndex) / spanCount;
                rightSpace = (spacing * (spanIndex + 1)) / spanCount;
            } else {
                leftSpace = (spacing * spanIndex) / spanCount;
                rightSpace = spacing - (spacing * (spanIndex + 1)) / spanCount;
            }
            // Bars sit just outside the child's bounds, in the space that the offsets reserved.
            float outerLeft = left - leftSpace;
            canvas.drawRect(outerLeft, top, left, bottom, paint);
            float outerRight = right + rightSpace;
            canvas.drawRect(right, top, outerRight, bottom, paint);

            // Children in the first row, with an index below spanCount, get a top bar only when
            // includeTopEdge is set; every later row always gets one.
            if (i <= spanCount - 1) {
                if (includeTopEdge) {
                    canvas.drawRect(outerLeft, top - topSpacing, outerRight, top, paint);
                }
            } else {
                canvas.drawRect(outerLeft, top - topSpacing, outerRight, top, paint);
            }
            // An index plus spanCount beyond the last child means there is no row below, so the
            // bottom bar depends on includeBottomEdge.
            if (i + spanCount > lastIndex) {
                if (includeBottomEdge) {
                    canvas.drawRect(outerLeft, bottom, outerRight, bottom + bottomSpacing, paint);
                }
            }
        }
    }

    @Override
    public final void setItemOffsets(Rect outRect, View view, RecyclerView parent) {
        int spanCount = getSpanCount2(parent);
        if (spanCount < 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // A negative adapter position means the view has no adapter item, so its offsets are left
        // unchanged.
        if (position < 0) {
            return;
        }
        // The last row is judged against the adapter's item count rather than against the visible
        // children.
        int lastIndex = parent.getAdapter().getItemCount() - 1;
        int spanIndex = position % spanCount;
        if (parent.getAdapter().getItemViewType(position) == excludedViewType) {
            if (parent.getAdapter() instanceof PageRecyclerViewAdapter) {
                return;
            }
        }
        if (reverse) {
            outRect.left = spacing - (spacing * spanIndex) / spanCount;
            outRect.right = (spacing * (spanIndex + 1)) / spanCount;
        } else {
            // Example with spacing 12 and 3 spans: columns 0, 1 and 2 get left offsets 0, 4, 8 and
            // right offsets 8, 4, 0. Each column therefore loses 8 in total, and each inner gap is
            // 8+4 = 12.
            outRect.left = (spacing * spanIndex) / spanCount;
            outRect.right = spacing - (spacing * (spanIndex + 1)) / spanCount;
        }
        // The first row gets topSpacing only when includeTopEdge is set; all other rows always get
        // it.
        if (position <= spanCount - 1) {
            if (includeTopEdge) {
                outRect.top = topSpacing;
            }
        } else {
            outRect.top = topSpacing;
        }

        if ((position + spanCount) > lastIndex) {
            if (includeBottomEdge) {
                outRect.bottom = bottomSpacing;
            }
        }
    }

    /**
     * Returns the span count of a GridLayoutManager or StaggeredGridLayoutManager, and -1 for any
     * other layout manager or for none.
     */
    private static int getSpanCount2(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanCount();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) lm).getSpanCount();
        }
        return -1;
    }
}
