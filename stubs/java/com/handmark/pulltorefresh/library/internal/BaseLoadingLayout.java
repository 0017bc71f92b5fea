// Stand-in for the Android-PullToRefresh fork's header base class (com.handmark.pulltorefresh.library.internal).
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

public abstract class BaseLoadingLayout extends FrameLayout {
    protected final Mode mMode;
    protected final Orientation mScrollDirection;

    public BaseLoadingLayout(Context context, Mode mode, Orientation scrollDirection, AttributeSet attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
    }

    /** The header is taller than its content, which sits at its bottom edge, next to the refreshable view. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp != null && lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) lp.gravity = Gravity.BOTTOM;
    }

    /** Pixels the header must be pulled to before a release refreshes. */
    public abstract int getContentSize();

    public abstract void onPull(float scaleOfLayout);

    public abstract void pullToRefresh();

    public abstract void releaseToRefresh();

    public abstract void refreshing();

    public abstract void reset();

    /** Called with the current header scroll (0 or negative) on every scroll change. */
    public abstract void headerScroll(Orientation orientation, int value);
}
