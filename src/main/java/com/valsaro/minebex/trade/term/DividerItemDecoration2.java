/*
 * Draws thin coloured dividers between RecyclerView items for a LinearLayoutManager and reserves
 * room for them. getItemOffsets and onDraw both call ensureDivider first, which lazily builds one
 * solid ShapeDrawable whose intrinsic height (vertical lists) or width (horizontal lists) is the
 * configured size. getItemOffsets pads each item's bottom or right edge by that amount. onDraw
 * then paints the divider into exactly that padded strip, using offset and trailingOffset to inset
 * its ends and startIndex to skip leading children.
 */
package com.valsaro.minebex.trade.term;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView列表分割线
 *
 */
final class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * Inset in pixels of the divider's starting end: the left edge for vertical lists, the top
     * edge for horizontal ones. It is package-visible so the owner can set it after construction.
     */
    int offset;
    private int size = 1;// 分割线的高度
    /**
     * Scratch rect reused for every child, filled by getDecoratedBoundsWithMargins, so drawing
     * allocates nothing per frame.
     */
    private final Rect bounds = new Rect();
    private Drawable divider;
    private int color;
    /**
     * Index of the first attached child that gets a divider drawn; children before it get none,
     * though getItemOffsets still pads them.
     */
    int startIndex = 0;
    /**
     * Inset in pixels of the divider's far end: the right edge for vertical lists, the bottom edge
     * for horizontal ones.
     */
    private int trailingOffset;

    /**
     * Creates a divider {@link RecyclerView.ItemDecoration} that can be used with a
     * {@link LinearLayoutManager}.
     *
     * @param color Divider color.
     * @param size  Divider thickness in pixels.
     */
    public DividerItemDecoration2(@ColorInt int color, int size) {
        this.color = color;
        this.size = size;
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only a LinearLayoutManager exposes an orientation, so under any other layout manager
        // nothing is drawn.
        if (parent.getLayoutManager() != null && parent.getLayoutManager() instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
            ensureDivider(orientation);
            if (orientation == RecyclerView.VERTICAL) {
                // The clip applied below is undone by the matching restore, so later decorations
                // and child drawing are not clipped.
                c.save();
                final int left;
                final int right;
                // With clipToPadding the dividers span only the content area and the canvas is
                // clipped to it, so rows scrolled under the padding don't paint there; otherwise
                // dividers run edge to edge. Example: width 1080, both paddings 32, offset 48,
                // trailingOffset 0 give left 80 and right 1048.
                if (parent.getLayoutManager().getClipToPadding()) {
                    left = parent.getPaddingLeft() + offset;
                    right = parent.getWidth() - parent.getPaddingRight() - trailingOffset;
                    c.clipRect(left, parent.getPaddingTop(), right,
                            parent.getHeight() - parent.getPaddingBottom());
                } else {
                    left = 0 + offset;
                    right = parent.getWidth() - trailingOffset;
                }

                final int childCount = parent.getChildCount();
                // Walks attached child views, not adapter positions, from startIndex up to but not
                // including the last two children.
                for (int i = startIndex; i < childCount - 2; i++) {
                    final View child = parent.getChildAt(i);
                    parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
                    // The decorated bottom includes the space reserved in getItemOffsets, so
                    // top..bottom is that strip; adding translationY keeps the divider on its row
                    // during item animations.
                    final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
                    final int top = bottom - divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                c.restore();
            } else { //horizontal
                c.save();
                final int top;
                final int bottom;
                if (parent.getLayoutManager().getClipToPadding()) {
                    top = parent.getPaddingTop() + offset;
                    bottom = parent.getHeight() - parent.getPaddingBottom() - trailingOffset;
                    c.clipRect(parent.getPaddingLeft(), top,
                            parent.getWidth() - parent.getPaddingRight(), bottom);
                } else {
                    top = 0 + offset;
                    bottom = parent.getHeight() - trailingOffset;
                }

                final int childCount = parent.getChildCount();
                for (int i = startIndex; i < childCount - 2; i++) {
                    final View child = parent.getChildAt(i);
                    parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
                    // Horizontal mirror of the vertical case: the strip is the right-edge gap,
                    // moved with translationX.
                    final int right = bounds.right + Math.round(ViewCompat.getTranslationX(child));
                    final int left = right - divider.getIntrinsicWidth();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                c.restore();
            }
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        ensureDivider(orientation);
        if (orientation == RecyclerView.VERTICAL) {
            // Vertical lists get the divider thickness below each item, horizontal lists to its
            // right; with size 2 each item is laid out 2 px larger.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    private void ensureDivider(int orientation) {
        // Built once and reused on later calls, so the orientation seen on the first call decides
        // which intrinsic dimension gets the size.
        if (null == divider && 0 != color && 0 != size) {
            ShapeDrawable dividerShape = new ShapeDrawable(new RectShape());
            dividerShape.getPaint().setColor(color);
            if (orientation == RecyclerView.VERTICAL) {
                dividerShape.setIntrinsicHeight(size);
            } else {
                dividerShape.setIntrinsicWidth(size);
            }
            this.divider = dividerShape;
        }
    }
}
