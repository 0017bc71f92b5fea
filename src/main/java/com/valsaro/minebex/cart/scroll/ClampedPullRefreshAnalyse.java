/*
 * Exposure tracker for a pull-to-refresh list that clamps each position it is given into the range
 * set by setRange. It skips a window that lies wholly below the minimum.
 */
package com.valsaro.minebex.cart.scroll;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.analyse.ListExposureTracker2;

public final class ClampedPullRefreshAnalyse extends ListExposureTracker2 {

    private int minValue;
    private int maxValue;

    public ClampedPullRefreshAnalyse(PullToRefreshListView listView, String name) {
        super(listView, name);
    }

    /**
     * There is no check that min is at most max. Until this is called both are 0, so every
     * position maps to 0.
     */
    public final void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public final int mapFirstPosition(int source) {
        // With a range of 2 to 8, a source of 10 maps to 8 and a source of 0 maps to 2.
        return Math.min(Math.max(source, minValue), maxValue);
    }

    @Override
    public final int mapLastPosition(int source) {
        return Math.min(Math.max(source, minValue), maxValue);
    }

    @Override
    public final boolean isPositionSkipped(int first, int last) {
        // A window that straddles the minimum is not skipped; for example, 1 to 5 with a minimum
        // of 2 still counts.
        return first < minValue && last < minValue;
    }
}
