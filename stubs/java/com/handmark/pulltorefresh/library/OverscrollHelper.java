// Stand-in for the Android-PullToRefresh fork's OverscrollHelper (com.handmark.pulltorefresh.library).
package com.handmark.pulltorefresh.library;

public final class OverscrollHelper {

    /** A fling (not a touch) that runs past the top shows the header for a moment and springs back. */
    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY, boolean isTouchEvent) {
        // The library also springs back past the bottom end.
        if (isTouchEvent || view.isRefreshing() || view.getMode() == PullToRefreshBase.Mode.DISABLED) return;
        int value = deltaY + scrollY;
        if (value < 0) {
            view.setHeaderScroll(value);
            view.smoothScrollTo(0, null);
        }
    }
}
