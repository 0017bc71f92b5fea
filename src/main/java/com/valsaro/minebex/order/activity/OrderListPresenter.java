/*
 * Pages through the orders of one status tab and falls back to paged recommendations when the
 * first order page is empty. loadOrderList sends the current page, and OrderListRequestListener
 * turns the response into cells, advances page and updates hasMore and firstPageEmpty. Its
 * onComplete, on an empty first page, resets page to 0 and starts recommendations; loadMore later
 * picks the next order page or the next recommendation page from firstPageEmpty. page and hasMore
 * are shared by both listeners, so they track whichever list is being paged.
 */
package com.valsaro.minebex.order.activity;

import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.service.Renderer;
import com.valsaro.minebex.hbhotplugui.core.Converter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.order.hotpotui.convert.IdentityCellConverter;
import com.valsaro.minebex.order.hotpotui.convert.OrderListConverter;
import com.valsaro.minebex.order.model.OrderListModel;
import com.valsaro.minebex.order.request.GetOrderListRequest;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;

import java.util.List;

@Deprecated
public final class OrderListPresenter {
    /**
     * 1-based for orders; switches to 0-based once the recommendation fallback starts.
     */
    int page = 1;
    public boolean hasMore = true;
    public boolean firstPageEmpty = false;
    OrderListView view;
    GetRecommendRequest recommendRequest;

    final HotPlugComponent hotpotManager;
    private GetOrderListRequest orderListRequest;
    private int type;

    public OrderListPresenter(OrderListView view, int tab, HotPlugComponent hotpotManager
    ) {
        this.view = view;
        this.type = tab;
        this.hotpotManager = hotpotManager;
    }

    public final void loadOrderList(int loadType) {
        // An in-flight request blocks every new load, refreshes included.
        if (orderListRequest != null && !orderListRequest.isFinished) {
            return;
        }
        OrderListRequestListener requestListener = new OrderListRequestListener(loadType);
        // Load types 1 and 2 restart at page 1 and notify a refresh; 3, used by loadMore,
        // continues from the current page.
        if (loadType == 1 || loadType == 2) {
            resetPaging();
            requestListener.notifyRefresh();
        }
        orderListRequest = new GetOrderListRequest();
        orderListRequest.setPage(page);
        orderListRequest.setStatusTab(type);
        orderListRequest.setRequestListener(requestListener);
        ApiBlockChecker.checkBlocked(orderListRequest);
    }

    private void resetPaging() {
        page = 1;
        hasMore = true;
    }

    final class OrderListRequestListener implements ResultCallback<OrderListModel> {

        private OrderListPresenter outer = OrderListPresenter.this;
        /**
         * Holds the load type and shadows the presenter's tab; it is what onPageLoaded and
         * onLoadError receive.
         */
        private int type;

        public OrderListRequestListener(int type) {
            this.type = type;
        }

        public final void notifyRefresh() {
            if (outer.view != null) {
                outer.view.onRefresh3();
            }
        }

        @Override
        public final void onSuccess(OrderListModel orderListModel) {

            hotpotManager.getService(Converter.class);
            // page has not advanced yet, so isFirstPage still describes the page that was
            // requested.
            List<ItemCell> itemCells = OrderListConverter.convert(orderListModel, isFirstPage()).middleCells;

            if (itemCells != null) {
                // The mere presence of the Renderer service decides whether cells go through
                // IdentityCellConverter.
                IdentityCellConverter convertFlags = (IdentityCellConverter) hotpotManager.getService(Renderer.class);
                if (convertFlags != null) {
                    itemCells = IdentityCellConverter.convert(itemCells);
                }
                if (view != null) {
                    view.showOrderList(itemCells, page == 1);
                }
            }
            // mHasMore 1 always advances; 0, or an empty page, stops paging; any other value with
            // cells advances, e.g. mHasMore 2 with 5 cells moves page 1 to 2.
            if (orderListModel.mHasMore == 1) {
                page++;
            } else {
                if (orderListModel.mHasMore == 0 ||
                        itemCells == null || itemCells.isEmpty()) {
                    hasMore = false;
                } else {
                    page++;
                }
            }
            // A null itemCells counts as empty, because convert can return no cells.
            if (page == 1 && (itemCells == null || itemCells.size() == 0)) {
                firstPageEmpty = true;
            } else {
                firstPageEmpty = false;
            }
            if (view != null) {
                view.setHasMore(hasMore);
            }
            // Reached when no cells arrived but hasMore stays true, as with mHasMore 1 on an empty
            // page.
            if (hasMore && (itemCells == null || itemCells.size() == 0)) {
                if (view != null) {
                    view.showNoMoreData();
                }
            }

            if (view != null) {
                view.onPageLoaded(type);
            }
        }

        @Override
        public final void onError(Exception e) {
            // An error never triggers the recommendation fallback in onComplete.
            firstPageEmpty = false;
            if (view != null) {
                view.onLoadError(type);
            }
        }

        @Override
        public final void onComplete() {
            if (view != null) {
                view.onLoadComplete();
            }
            if (view != null) {
                view.onRequestEnd();
            }
            // an empty first page falls back to recommendations
            if (firstPageEmpty) {
                if (view != null) {
                    view.showEmptyView();
                }
                // page 0 makes the first recommendation request page 0, which showRecommend treats
                // as the first page.
                outer.page = 0;
                outer.hasMore = true;
                loadRecommend();
            }
        }
    }

    public final boolean isFirstPage() {
        return page == 1;
    }

    public final void loadMore() {
        // After the fallback, loading more continues recommendations instead of orders.
        if (firstPageEmpty) {
            loadRecommend();
        } else {
            loadOrderList(3);
        }
    }

    final void loadRecommend() {
        if (recommendRequest != null && !recommendRequest.isFinish()) {
            return;
        }
        // Uses the presenter's tab, not a load type.
        recommendRequest = GetRecommendRequest.ofOrderTab(type);
        recommendRequest.setApiMethod(MinebexConfig.recomListApi);
        recommendRequest.setPageNum(page);
        // Type 3 is passed to the view as for an order load-more.
        recommendRequest.setRequestListener(new RecommendRequestListener(3));
        ApiBlockChecker.checkBlocked(recommendRequest);
    }

    final class RecommendRequestListener implements ResultCallback<RecommendResult> {
        private OrderListPresenter outer = OrderListPresenter.this;
        private int type;

        public RecommendRequestListener(int type) {
            this.type = type;
        }

        @Override
        public final void onSuccess(RecommendResult recommendResult) {
            // A missing list goes through onError, so paging stops and the same page is kept.
            if (recommendResult.mRecList == null) {
                onError(new IllegalArgumentException("服务器下发非约定数据"));
                return;
            }
            RecommendData data = new RecommendData();
            data.update(recommendResult);
            if (outer.view != null) {
                // page is still the sent page here, so page 0 means the first recommendation page.
                outer.view.showRecommend(data, page == 0);
            }
            outer.hasMore = recommendResult.hasMore;
            // Advances from the number actually sent, e.g. page 0 becomes 1.
            outer.page = recommendRequest.pageNum + 1;
            if (outer.view != null) {
                outer.view.onPageLoaded(type);
            }
        }

        @Override
        public final void onError(Exception e) {
            outer.hasMore = false;
            // Keeps the failed page so a later loadMore asks for it again.
            outer.page = recommendRequest.pageNum;
            if (outer.view != null) {
                outer.view.onLoadError(type);
            }
        }

        @Override
        public final void onComplete() {
            if (outer.view != null) {
                outer.view.onLoadComplete();
            }
        }
    }


    /**
     * Implemented by the list screen; the presenter null-checks view before every call.
     */
    public interface OrderListView {

        void showOrderList(List<ItemCell> itemCells, boolean isFirstPage);

        void setHasMore(boolean hasMore);

        void onLoadError(int type);

        void showNoMoreData();

        void showRecommend(RecommendData recommendData, boolean isFirstPage);

        void onLoadComplete();

        void showEmptyView();

        void onPageLoaded(int type);

        void onRequestEnd();

        void onRefresh3();
    }

}
