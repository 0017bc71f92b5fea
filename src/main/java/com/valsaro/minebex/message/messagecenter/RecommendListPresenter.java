/*
 * Loads pages of recommendations for the message center scene and reports them to a
 * RecommendCallback. requestPage sends the page at offset unless a request is still running.
 * Success moves offset past the returned page and records hasMore; failure keeps offset on the
 * failed page and clears hasMore. reset restarts from page 0.
 */
package com.valsaro.minebex.message.messagecenter;

import com.valsaro.minebex.message.messagecenter.request.RecommondListRequet;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.beishop.bdbase.RequestTracker;

public final class RecommendListPresenter extends RequestTracker {
    RecommendCallback callback;
    int offset;
    boolean hasMore = true;
    RecommondListRequet request;

    public RecommendListPresenter(RecommendCallback callback) {
        this.callback = callback;
        this.offset = 0;
    }

    public final void reset() {
        offset = 0;
        hasMore = true;
        requestPage();
    }

    public final void requestPage() {
        // Only one request runs at a time; calls made while one is pending are dropped, not
        // queued.
        if (request != null && !request.isFinish()) {
            return;
        }
        request = new RecommondListRequet();
        request.setSceneId("app_beidian_message_center_recom");
        request.setPage(offset);
        request.setRequestListener(new ResultCallback<RecommondListRequet.RecommondListInfo>() {
            @Override
            public void onSuccess(RecommondListRequet.RecommondListInfo data) {
                if (data != null) {
                    // isFirstLoad is true only when page 0 was requested, as after reset.
                    callback.onPageLoaded(data, offset == 0);
                }
                // An empty response is treated as the last page.
                hasMore = data != null && data.mHasMore;
                // Example: a reply to page 2 sets offset to 3 for the next call.
                offset = request.page + 1;
                if (callback != null) {
                    callback.onLoadFinished();
                }
            }

            @Override
            public void onError(Exception e) {
                hasMore = false;
                // Because offset stays on the failed page, the next requestPage asks for it again.
                offset = request.page;
                if (callback != null) {
                    callback.onLoadFailed2(e);
                }
                ErrorHandler.handleError(e);
            }

            @Override
            public void onComplete() {
            }
        });
        execute(request);
    }

    interface RecommendCallback {
        void onLoadFinished();

        void onPageLoaded(RecommondListRequet.RecommondListInfo result, boolean isFirstLoad);

        void onLoadFailed2(Exception e);
    }
}
