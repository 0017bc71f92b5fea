/*
 * Narrows the exposure range of a RecyclerExposureTracker to positions between minIndex and
 * maxIndex, which setRange fills in; both start at 0.
 */
package com.valsaro.beishop.home.home.tracker;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.RecyclerExposureTracker;

public final class ExposureRangeTracker extends RecyclerExposureTracker {
    private int maxIndex;
    private int minIndex;

    public ExposureRangeTracker(PullToRefreshRecyclerView pullToRefreshRecyclerView, String tag) {
        super(pullToRefreshRecyclerView, tag);
    }

    public final void setRange(int minIndex, int maxIndex) {
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;
    }

    @Override // com.valsaro.minebex.analyse.RecyclerExposureTracker
    public final int mapFirstPosition(int firstPos) {
        // Raises the start to minIndex; first 2 with range 5 to 20 gives 5.
        return Math.max(firstPos, this.minIndex);
    }

    @Override // com.valsaro.minebex.analyse.RecyclerExposureTracker
    public final int mapLastPosition(int lastPos) {
        return Math.min(lastPos, this.maxIndex);
    }

    @Override // com.valsaro.minebex.analyse.RecyclerExposureTracker
    public final boolean isPositionSkipped(int firstPos, int lastPos) {
        int min = this.minIndex;
        // A window lying wholly before minIndex is skipped; one ending at or after it is kept and
        // clamped.
        return firstPos < min && lastPos < min;
    }
}
