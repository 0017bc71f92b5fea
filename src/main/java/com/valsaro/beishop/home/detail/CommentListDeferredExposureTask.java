/*
 * Defers exposure tracking for one page of comment results until the fragment has a page tracker.
 * The response listener stores an instance as the fragment's pendingTask when no tracker exists
 * yet, and getPageListener runs it once it has built the tracker.
 */
package com.valsaro.beishop.home.detail;

import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;

final class CommentListDeferredExposureTask implements Runnable {
    private CommentListResponseListener outerListener;
    private PdtMaterialListResult result;
    private boolean firstPage;

    CommentListDeferredExposureTask(CommentListResponseListener outerListener, PdtMaterialListResult pdtMaterialListResult, boolean firstPage) {
        this.outerListener = outerListener;
        this.result = pdtMaterialListResult;
        this.firstPage = firstPage;
    }

    @Override
    public final void run() {
        // The fragment is reached through the listener's strategy, so the tracker is read when the
        // task runs, not when it was created.
        PdtCommentListFragment pdtCommentListFragment = this.outerListener.strategy.outer;
        if (pdtCommentListFragment.pageTracker != null && this.result != null && this.result.getList() != null) {
            // firstPage was taken before a successful first page advanced page to 2.
            pdtCommentListFragment.pageTracker.markItems(firstPage,
                    this.result.mPageTrackData, this.result.getList());
        }

    }
}
