package com.valsaro.beishop.bdbase.view.pullzoom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The loading icon shown over the top of a pull-zoom view; an animation drawable runs while
 * refreshing.
 */
public class PullZoomHeader extends FrameLayout {
    private final ImageView iconView;

    public PullZoomHeader(Context context) {
        super(context);
        iconView = new ImageView(context);
        // The icon is centred across the full width the pull-zoom view gives the header.
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    public void setAnimationDrawable(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * Call this only once the header has a parent, because it needs margin layout params to exist.
     */
    public void setMarginTop(int marginTop) {
        ((MarginLayoutParams) getLayoutParams()).topMargin = marginTop;
        requestLayout();
    }

    void setRefreshing(boolean refreshing) {
        Drawable drawable = iconView.getDrawable();
        // A static image is left alone; only an animation drawable is started or stopped.
        if (drawable instanceof AnimationDrawable) {
            if (refreshing) {
                ((AnimationDrawable) drawable).start();
            } else {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }
}
