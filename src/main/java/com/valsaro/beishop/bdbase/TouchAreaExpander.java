/*
 * Runnable that enlarges a view's touch area: it takes the target's hit rectangle, grows each side
 * by the given pixels and installs a TouchDelegate for the target on the parent. The hit rect is
 * only meaningful once the target has been laid out, so the runnable should run after layout.
 */
package com.valsaro.beishop.bdbase;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 响应区域变大
 */
public final class TouchAreaExpander implements Runnable {
    private View target;
    private int top;
    private int bottom;
    private int left;
    private int right;
    private View parent;

    public TouchAreaExpander(View target, int top, int bottom, int left, int right, View parent) {
        this.target = target;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            final Rect bounds = new Rect();

            // The target is also enabled here as part of the expansion.
            target.setEnabled(true);
            target.getHitRect(bounds);
            bounds.top -= top;
            bounds.bottom += bottom;
            bounds.left -= left;
            bounds.right += right;
            final TouchDelegate delegate = new TouchDelegate(bounds, target);
            // The new delegate replaces any earlier TouchDelegate on the parent, because a view
            // holds only one.
            if (View.class.isInstance(parent)) {
                parent.setTouchDelegate(delegate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
