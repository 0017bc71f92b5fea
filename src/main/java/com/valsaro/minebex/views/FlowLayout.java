package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its items' views out in rows, left to right, starting a new row when one is full; the
 * subclass makes the view of each item.
 */
public abstract class FlowLayout<T> extends ViewGroup {
    protected int childMarginLeft;
    protected int childMarginTop;
    protected int childMarginRight;
    protected int childMarginBottom;
    protected int containerWidth;
    private List<T> items = new ArrayList<>();

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract View createItemView(Object item);

    public void setItems(List<T> items) {
        // A null list becomes an empty one; a non-null list is stored as given, not copied.
        this.items = items == null ? new ArrayList<T>() : items;
        removeAllViews();
        for (T item : this.items) {
            View view = createItemView(item);
            // A null view is skipped, so child indexes can differ from item indexes.
            if (view != null) {
                addView(view);
            }
        }
    }

    public List<T> getItems() {
        return items;
    }

    /** Margins around each item, in dp. */
    public void setLabelMargins(float left, float top, float right, float bottom) {
        // dp to px: 8 dp at density 2.75 gives 22 px.
        float density = getResources().getDisplayMetrics().density;
        childMarginLeft = Math.round(left * density);
        childMarginTop = Math.round(top * density);
        childMarginRight = Math.round(right * density);
        childMarginBottom = Math.round(bottom * density);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        containerWidth = width;
        int left = 0;
        int top = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children may be at most the container's width and any height they want.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth() + childMarginLeft + childMarginRight;
            // The left > 0 test keeps a child wider than the row on its own row instead of opening
            // an empty row first.
            if (left > 0 && left + childWidth > width) {
                top += rowHeight;
                left = 0;
                rowHeight = 0;
            }
            left += childWidth;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + childMarginTop + childMarginBottom);
        }
        // The height is every finished row plus the last open one.
        setMeasuredDimension(width, resolveSize(top + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int left = 0;
        int top = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth() + childMarginLeft + childMarginRight;
            // This wrapping rule must match onMeasure's exactly, or children are placed past the
            // height that was measured.
            if (left > 0 && left + childWidth > width) {
                top += rowHeight;
                left = 0;
                rowHeight = 0;
            }
            // Margins are space outside the child: its bounds start after the left and top
            // margins.
            child.layout(left + childMarginLeft, top + childMarginTop, left + childMarginLeft + child.getMeasuredWidth(),
                    top + childMarginTop + child.getMeasuredHeight());
            left += childWidth;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + childMarginTop + childMarginBottom);
        }
    }
}
