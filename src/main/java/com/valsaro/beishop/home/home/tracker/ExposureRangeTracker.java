package com.valsaro.beishop.home.home.tracker;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.RecyclerExposureTracker;

/**
 * Narrows the exposure range reported by the base tracker to the index window set by setRange, so
 * rows outside it are never reported.
 */
public final class ExposureRangeTracker extends RecyclerExposureTracker {
    private int maxIndex;
    private int minIndex;

    public ExposureRangeTracker(PullToRefreshRecyclerView pullToRefreshRecyclerView, String str) {
        super(pullToRefreshRecyclerView, str);
    }

    public final void setRange(int i, int i2) {
        this.minIndex = i;
        this.maxIndex = i2;
    }

    @Override // com.valsaro.minebex.analyse.RecyclerExposureTracker
    public final int mapFirstPosition(int i) {
        return Math.max(i, this.minIndex);
    }

    @Override // com.valsaro.minebex.analyse.RecyclerExposureTracker
    public final int mapLastPosition(int i) {
        return Math.min(i, this.maxIndex);
    }

    @Override // com.valsaro.minebex.analyse.RecyclerExposureTracker
    public final boolean isPositionSkipped(int i, int i2) {
        int i3 = this.minIndex;
        // A visible span is skipped only when both ends fall before minIndex; spans past maxIndex
        // are clipped by mapLastPosition instead.
        return i < i3 && i2 < i3;
    }
}
