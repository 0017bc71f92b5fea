package com.valsaro.beishop.home.detail;

import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;

/**
 * This is the deferred exposure marking, stored as pendingTask while pageTracker is still null. It
 * is run from getPageListener.
 */
final class PdtCommentListFragment$1$4$2 implements Runnable {
    private PdtCommentListFragment$1$4 outerListener;
    private PdtMaterialListResult result;

    PdtCommentListFragment$1$4$2(PdtCommentListFragment$1$4 pdtCommentListFragment$1$4, PdtMaterialListResult pdtMaterialListResult) {
        this.outerListener = pdtCommentListFragment$1$4;
        this.result = pdtMaterialListResult;
    }

    @Override
    public final void run() {
        PdtCommentListFragment pdtCommentListFragment = this.outerListener.strategy.outer;
        if (pdtCommentListFragment.pageTracker != null && this.result != null && this.result.getList() != null) {
            // page equals 1 only for the very first page. After a successful first page, page has
            // already advanced to 2.
            pdtCommentListFragment.pageTracker.markItems(pdtCommentListFragment.page == 1,
                    this.result.mPageTrackData, this.result.getList());
        }

    }
}
