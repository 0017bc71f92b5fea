package com.valsaro.beishop.home.detail;

import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;

/**
 * Delayed exposure marking for a page that arrived before the tracker existed. It runs once from
 * getPageListener.
 */
final class MaterialListDeferredExposureTask implements Runnable {
    private MaterialListResponseListener listener;
    private PdtMaterialListResult result;
    private boolean firstPage;

    MaterialListDeferredExposureTask(MaterialListResponseListener outer, PdtMaterialListResult result, boolean firstPage) {
        this.listener = outer;
        this.result = result;
        this.firstPage = firstPage;
    }

    @Override
    public final void run() {
        PdtMaterialListFragment outer = this.listener.owner.fragment;
        if (outer.pageTracker != null && result != null && result.getList() != null) {
            // firstPage signals a first-page reset to the tracker. It was worked out when the
            // result arrived, before page moved on.
            outer.pageTracker.markItems(firstPage, result.mPageTrackData, result.getList());
        }
    }

}
