/*
 * Draws a solid colored line after each child of a RecyclerView that uses a LinearLayoutManager,
 * and reserves matching space for it. getItemOffsets and onDraw both build the shared divider
 * drawable lazily on first use. It is made from the constructor's color and size and the list's
 * orientation at that moment. A vertical list gets a line under each item, inset at both ends by
 * the padding. A horizontal list gets a line to the right of each item, inset at top and bottom.
 */
package com.minebex.android.feedback.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FeedbackDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Thickness in pixels; the constructor overwrites the default of 1, and a value of 0 keeps the
     * drawable from being built.
     */
    private int dividerSize = 1;

    private int color;
    private int paddingStart;
    private int paddingEnd;
    /**
     * Built once by initDrawable, then reused for every item and every frame.
     */
    private Drawable dividerDrawable;

    /**
     * 添加一条线
     * @param color 颜色
     * @param size 线宽
     * @param padding 内间距
     */
    public FeedbackDividerItemDecoration(@ColorInt int color, int size, int padding) {
        this.color = color;
        this.dividerSize = size;
        this.paddingStart = padding;
        this.paddingEnd = padding;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // With any other layout manager, or none, nothing is drawn.
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        int layoutOrientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();

        if (dividerDrawable == null)
            initDrawable(layoutOrientation);

        // initDrawable leaves the field null when the color or size is 0, so such a decoration
        // throws here on its first frame.
        if (dividerDrawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }

        if (layoutOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // The line spans the list's inner width less the padding at both ends; for example, width
        // 360, no list padding and padding 16 give left 16 and right 344.
        final int left = parent.getPaddingLeft() + paddingStart;
        final int right = parent.getWidth() - parent.getPaddingRight() - paddingEnd;
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line sits just below the child's bottom margin, in the gap getItemOffsets
            // reserved; a child with bottom 100, no margin and size 2 gets a line from y 100 to
            // 102.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerDrawable.getIntrinsicHeight();
            dividerDrawable.setBounds(left, top, right, bottom);
            dividerDrawable.draw(canvas);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // paddingStart insets the top and paddingEnd the bottom of a vertical line.
        final int top = parent.getPaddingTop() + paddingStart;
        final int bottom = parent.getHeight() - parent.getPaddingBottom() - paddingEnd;
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerDrawable.getIntrinsicWidth();
            dividerDrawable.setBounds(left, top, right, bottom);
            dividerDrawable.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int layoutOrientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();

        if (dividerDrawable == null) {
            initDrawable(layoutOrientation);
        }

        if (dividerDrawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }

        // Every item, the last included, gets the extra space below it or to its right.
        if (layoutOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerDrawable.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, dividerDrawable.getIntrinsicWidth(), 0);
        }
    }

    /**
     * 初始化Drawable
     *
     * @param orientation 列表方向
     */
    private void initDrawable(int orientation) {
        if (dividerDrawable != null)
            return;

        // Color 0 is fully transparent and size 0 draws nothing, so no drawable is made.
        if (color == 0 || dividerSize == 0)
            return;

        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.getPaint().setColor(color);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawable.setIntrinsicHeight(dividerSize);
        } else {
            drawable.setIntrinsicWidth(dividerSize);
        }
        dividerDrawable = drawable;
    }
}
