package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels wrapped into rows; the subclass makes each label's view and builds them in refreshLabels.
 */
public abstract class WrapLabelLayout extends ViewGroup {
    protected List<Object> mItems = new ArrayList<>();
    protected int mItemMarginLeft;
    protected int mItemMarginTop;
    protected int mItemMarginRight;
    protected int mItemMarginBottom;
    protected int mMaxWidth;

    public WrapLabelLayout(Context context) {
        super(context);
    }

    public WrapLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the children from mItems; refresh calls it before asking for layout.
     */
    public abstract void refreshLabels();

    public abstract View createLabelView(Object item);

    /** Margins around each label, in dp. */
    public void setItemMargin(float left, float top, float right, float bottom) {
        // Unlike FlowLayout, no relayout is asked for here; the margins apply at the next layout.
        float density = getResources().getDisplayMetrics().density;
        mItemMarginLeft = Math.round(left * density);
        mItemMarginTop = Math.round(top * density);
        mItemMarginRight = Math.round(right * density);
        mItemMarginBottom = Math.round(bottom * density);
    }

    public void setItems(List<?> items) {
        // The list is copied, so later changes to the caller's list do not show; null becomes
        // empty.
        mItems = new ArrayList<Object>(items == null ? new ArrayList<>() : items);
    }

    public void refresh() {
        // The new children must exist before requestLayout, or the old ones are laid out.
        refreshLabels();
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int left = 0;
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth() + mItemMarginLeft + mItemMarginRight;
            // The i > 0 test keeps the first label on the first row even when it is wider than the
            // row.
            if (i > 0 && left + childWidth > width) {
                // Each row steps down by the height of the label that wraps, so rows line up only
                // when labels share one height.
                top += child.getMeasuredHeight() + mItemMarginTop + mItemMarginBottom;
                left = 0;
            }
            child.layout(left + mItemMarginLeft, top, left + mItemMarginLeft + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += childWidth;
        }
    }
}
