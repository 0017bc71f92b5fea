/*
 * Loads recommendation pages one request at a time and reports them through GuessCallback.
 * loadPage finishes any unfinished request and resets page and hasMore when asked for page 1. It
 * always requests the loader's own page counter with a page size of 20, and GuessPageListener
 * updates hasMore and advances page on success. Any argument other than 1 therefore continues from
 * the stored page instead of jumping to that number.
 */
package com.valsaro.beishop.mine.collection.presenter;

import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.mine.collection.request.GetGuessULikeRequet;
import com.valsaro.beishop.mine.collection.viewholder.GuessULikeHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢加载器
 */
public final class GuessULikeLoader {

    public boolean hasMore = true;

    /* 猜你喜欢的请求对象 */
    private GetGuessULikeRequet request;

    /* 当前的页码 */
    int page;

    /* 猜你喜欢请求的回调 */
    GuessCallback callback;

    /**
     * 猜你喜欢加载的接口
     */
    public interface GuessCallback {
        void onLoadStart();

        void onGuessItems(String title, List<RecommendItemInfo> items, boolean isStart);

        void onLoadError();
    }

    public GuessULikeLoader(GuessCallback callback) {
        this.callback = callback;
    }

    /* 加载猜你喜欢，传入1时从第一页重新加载 */
    final void loadPage(final int currentPage) {
        // Only one request is kept; an unfinished previous one is finished before the new one is
        // built.
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        final boolean isStart = currentPage == 1 ? true : false;
        if (isStart) {
            hasMore = true;
            page = 1;
        }
        request = new GetGuessULikeRequet().setPageNum(page).setPageSize(20);
        request.setRequestListener(new GuessPageListener(currentPage));
        NetClient.enqueue2(request);
    }

    final class GuessPageListener implements ResultCallback {

        private GuessULikeLoader outerLoader;

        /**
         * The page number passed to loadPage, used only to work out isStart when the response is
         * null.
         */
        private int page;

        public GuessPageListener(int page) {
            outerLoader = GuessULikeLoader.this;
            this.page = page;
        }

        @Override
        public void onSuccess(Object o) {
            GuessULikeHolder.RecommendPage result = (GuessULikeHolder.RecommendPage) o;
            if (outerLoader.callback == null) {
                return;
            }
            // A result flagged as unsuccessful goes through onError, so the callback gets
            // onLoadError instead of items.
            if (result != null && !result.success) {
                onError(new Exception());
                return;
            }

            // A null result or a result with null items is handled here as an empty page.
            if (result == null || result.recomItems == null) {
                // An empty page ends paging. For example, a null result for loadPage(1) reports an
                // empty list with a null title and isStart true.
                outerLoader.hasMore = false;
                List<RecommendItemInfo> items = new ArrayList<>();
                outerLoader.callback.onGuessItems(result == null ? null : result.recomTitle, items,
                        result == null ? page == 1 : result.pageNum == 1);
            } else {
                outerLoader.hasMore = result.hasMore;
                outerLoader.page += 1;
                outerLoader.callback.onGuessItems(result.recomTitle, result.recomItems, result.pageNum == 1);
            }
        }

        @Override
        public void onComplete() {
            if (outerLoader.callback == null) {
                return;
            }
            // Completion reaches the callback as onLoadStart, which ProductListLoader's guess
            // listener turns into its own onLoadComplete.
            outerLoader.callback.onLoadStart();
        }

        @Override
        public void onError(Exception e) {
            if (outerLoader.callback == null) {
                return;
            }
            ErrorHandler.handleError(e);
            outerLoader.callback.onLoadError();
        }
    }

}
