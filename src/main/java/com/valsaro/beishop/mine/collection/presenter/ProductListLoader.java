/*
 * Loads the user's collected products page by page and, once the server reports no more, moves on
 * to recommendation pages through a GuessULikeLoader created on first use. load resets paging on a
 * refresh and enqueues one list request at a time, and listListener advances page and updates
 * hasMore on success. When the last list page arrives, guesses start from page 1, and later
 * load-more calls skip the list and continue the guesses. Both flows report to one ListCallback.
 */
package com.valsaro.beishop.mine.collection.presenter;

import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.mine.collection.model.CollectionProductList;
import com.valsaro.beishop.mine.collection.request.GetCollectionListRequest;

import java.util.List;

/**
 * 商品列表加载器，包括猜你喜欢
 */
public final class ProductListLoader {

    /* 商品列表的请求对象 */
    private GetCollectionListRequest listRequest;

    /* 猜你喜欢的加载器 */
    public GuessULikeLoader guessLoader;

    /* 列表当前的页码 */
    int page;

    /* 列表刷新和加载的回调 */
    ListCallback callback;

    /* 列表是否还有更多数据 */
    public boolean hasMore = true;

    public interface ListCallback {
        void onLoadStart();

        void onPageLoaded(boolean isRefresh, CollectionProductList list);

        void onGuessLoaded(String title, List<RecommendItemInfo> items, boolean isStart);

        void onPageError(boolean isRefresh);

        void onLoadComplete();
    }

    public ProductListLoader(ListCallback callback) {
        this.callback = callback;
    }

    /**
     * 根据刷新(REFRESH)还是加载更多(MORE)，调用对应方法
     */
    public final void load(int actionFlag, String query, String orderBy) {
        // A flag of 1 means refresh: the paging of both this loader and the guess loader starts
        // over, so the list is requested again before any guesses.
        if (actionFlag == 1) {
            hasMore = true;
            page = 1;
            if (guessLoader != null) {
                guessLoader.hasMore = true;
            }
        }

        // With the list exhausted, load-more continues the guess pages; loadGuess(false) passes 2,
        // which GuessULikeLoader treats as continuing from its current page.
        if (!hasMore) {
            loadGuess(false);
            return;
        }

        if (listRequest != null && !listRequest.isFinish()) {
            listRequest.finish();
        }

        if (callback != null) {
            callback.onLoadStart();
        }
        listRequest = new GetCollectionListRequest();
        // query is passed to setSort and orderBy to setCid.
        listRequest.setPage(page).setSort(query).setCid(orderBy).setRequestListener(listListener);
        NetClient.enqueue2(listRequest);
    }

    /*
     * 收藏商品列表请求的回调
     */
    private ResultCallback listListener = new ResultCallback() {

        @Override
        public void onSuccess(Object o) {
            CollectionProductList result = (CollectionProductList) o;
            if (callback == null) {
                return;
            }
            // A null result or an explicit failure flag is routed to onError.
            if (result == null || !result.mSuccess) {
                // The failure reports onPageError with page == 1, so a failed refresh can be told
                // apart from a failed load-more.
                onError(new Exception());
                return;
            }

            hasMore = result.mHasMore;
            // isRefresh is computed before page advances; for example, the first page reports true
            // and leaves page at 2.
            callback.onPageLoaded(page == 1, result);
            page += 1;

            // The list's last page immediately starts the guess list from its first page.
            if (!hasMore) loadGuess(true);

        }

        @Override
        public void onComplete() {
            if (callback == null) {
                return;
            }
            callback.onLoadComplete();
        }

        @Override
        public void onError(Exception e) {
            if (callback == null) {
                return;
            }
            ErrorHandler.handleError(e);
            callback.onPageError(page == 1);
        }

    };

    /**
     * 加载猜你喜欢数据
     */
    final void loadGuess(boolean isStart) {
        if (guessLoader == null) {
            guessLoader = new GuessULikeLoader(guessListener);
        }

        if (isStart) {
            guessLoader.loadPage(1);
        } else {
            guessLoader.loadPage(2);
        }
    }

    /*
     * 猜你喜欢请求的回调
     */
    private GuessULikeLoader.GuessCallback guessListener = new GuessULikeLoader.GuessCallback() {

        @Override
        public void onLoadStart() {
            if (callback == null) {
                return;
            }
            // Guess completion is reported as list completion, so the caller gets one
            // onLoadComplete for each finished request of either kind.
            callback.onLoadComplete();
        }

        @Override
        public void onGuessItems(String title, List<RecommendItemInfo> items, boolean isStart) {
            if (callback != null) {
                callback.onGuessLoaded(title, items, isStart);
            }
        }

        @Override
        public void onLoadError() {
            if (callback == null) {
                return;
            }
            // Guess errors always count as load-more errors, never as a failed refresh.
            callback.onPageError(false);
        }
    };
}
