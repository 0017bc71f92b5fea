package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical grid that, with auto-measure off, takes the height of its rows (each row as tall as
 * its first item) instead of filling the parent.
 */
public class WrappingGridLayoutManager extends GridLayoutManager {

    public WrappingGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = getPaddingTop() + getPaddingBottom();
        // Every item is measured at width / spanCount, e.g. 1080 / 3 = 360 px.
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(width / getSpanCount(), View.MeasureSpec.EXACTLY);
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Only the first item of each row is measured; 7 items in 3 spans measure items 0, 3 and
        // 6.
        for (int i = 0; i < state.getItemCount(); i += getSpanCount()) {
            View child = recycler.getViewForPosition(i);
            child.measure(childWidthSpec, childHeightSpec);
            // RecyclerView's own layout params are margin params, so this cast holds for its
            // children.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The view is recycled so layout can reuse it.
            recycler.recycleView(child);
        }
        // An exact height from the parent wins over the summed rows.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            height = View.MeasureSpec.getSize(heightSpec);
        }
        setMeasuredDimension(width, height);
    }
}
