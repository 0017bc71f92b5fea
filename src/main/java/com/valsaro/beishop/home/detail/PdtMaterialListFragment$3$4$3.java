package com.valsaro.beishop.home.detail;

import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;

/**
 * Delayed exposure marking for a page that arrived before the tracker existed. It runs once from
 * getPageListener.
 */
final class PdtMaterialListFragment$3$4$3 implements Runnable {
    private PdtMaterialListFragment$3$4 listener;
    private PdtMaterialListResult result;

    PdtMaterialListFragment$3$4$3(PdtMaterialListFragment$3$4 outer, PdtMaterialListResult result) {
        this.listener = outer;
        this.result = result;
    }

    @Override
    public final void run() {
        PdtMaterialListFragment outer = this.listener.owner.fragment;
        if (outer.pageTracker != null && result != null && result.getList() != null) {
            // page == 1 signals a first-page reset to the tracker. page is read when this runs,
            // not when the result arrived.
            outer.pageTracker.markItems(outer.page == 1, result.mPageTrackData, result.getList());
        }
    }

}
