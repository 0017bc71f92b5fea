/*
 * Exposure tracker with the same clamping logic as ClampedPullRefreshAnalyse: positions are held
 * within the range from setRange, and windows wholly below the minimum are skipped.
 */
package com.valsaro.minebex.cart.scroll;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.analyse.ListExposureTracker2;

public final class ClampedScrollAnalyse extends ListExposureTracker2 {
    private int minValue;
    private int maxValue;

    public ClampedScrollAnalyse(PullToRefreshListView listView, String name) {
        super(listView, name);
    }

    /**
     * No ordering check is made between the bounds; before this is called both are 0, so every
     * position clamps to 0.
     */
    public final void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public final int mapFirstPosition(int source) {
        // Example: with a range of 3 to 6, a source of 1 becomes 3 and a source of 9 becomes 6.
        return Math.min(Math.max(source, minValue), maxValue);
    }

    @Override
    public final int mapLastPosition(int source) {
        return Math.min(Math.max(source, minValue), maxValue);
    }

    @Override
    public final boolean isPositionSkipped(int first, int last) {
        // True only when both ends lie below minValue.
        return first < minValue && last < minValue;
    }
}
