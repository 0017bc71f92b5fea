/*
 * Pages order search results for a keyword, converts each response into ItemCell rows, and reports
 * to a SearchResultListener. loadOrders stores the keyword and channel and builds one
 * GetBdSearchResultOrderListRequest at a time for ApiBlockChecker.checkBlocked.
 * SearchResultCallback updates the shared paging state (pageNum, hasMore, isEmpty) and first-page
 * header fields. Its onComplete shows the empty configuration after an empty first page and never
 * starts a recommendation load.
 */
package com.valsaro.minebex.beidian.orderlist.activity;

import android.text.TextUtils;

import com.valsaro.minebex.beidian.orderlist.request.GetBdSearchResultOrderListRequest;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.service.Renderer;
import com.valsaro.minebex.hbhotplugui.core.Converter;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.order.hotpotui.convert.IdentityCellConverter;
import com.valsaro.minebex.order.hotpotui.convert.OrderListConverter;
import com.valsaro.minebex.order.model.OrderListModel;
import com.valsaro.minebex.utils.ErrorHandler;

import java.util.HashMap;
import java.util.List;

public final class SearchResultLoader {
    private int orderType;
    private String fromType;
    String channel;
    private int pageSize;
    private GetBdSearchResultOrderListRequest request;
    /**
     * Keyword of the last request; loadMore sends it again.
     */
    private String keyword;
    /**
     * Next 1-based page; reset by request types 1 and 2 and advanced by the callback.
     */
    public int pageNum = 1;
    public boolean hasMore = true;
    public boolean isEmpty = false;//订单数量是否为空
    public boolean showRecommend = false;
    public SearchResultListener listener;
    public String subjectMeaning;
    public OrderListModel.OrderHelpModel helpModel;
    public String emptySubTitle;
    public OrderListModel.OrderWaitIncomeTitleModel waitIncomeTitle;

    final HotPlugComponent hotpotManager;

    public SearchResultLoader(SearchResultListener listener, String fromType, String channel, int orderType, int pageSize, HotPlugComponent hotpotManager) {
        this.listener = listener;
        this.orderType = orderType;
        this.fromType = fromType;
        this.channel = channel;
        this.hotpotManager = hotpotManager;
        this.pageSize = pageSize;
    }

    public final void loadOrders(int requestType, int pageSize, String tab2, String keyword) {
        loadOrderPage(requestType, pageSize, tab2,channel,keyword);
    }

    /**
     * requestType 1 or 2 restarts at page 1 and notifies onRefreshStart; 3, used by loadMore,
     * continues from pageNum.
     */
    private void loadOrderPage(int requestType, int pageSize, String tab2, String channel,String keyword) {
        // Calls made while the last request is unfinished are dropped.
        if (request != null && !request.isFinished)
            return;

        this.channel = channel;
        this.keyword = keyword;

        SearchResultCallback rcb = new SearchResultCallback(requestType);
        if (requestType == 1 || requestType == 2) {
            resetPaging();
            rcb.notifyLoadStart();
        }

        if (pageNum == 1) {
            showRecommend = false;
        }

        this.pageSize = pageSize;
        request = new GetBdSearchResultOrderListRequest();
        request.setPage(pageNum);

        String indicator =  tab2;
        if (orderType == 4 && TextUtils.equals(fromType,"my_order")) {
            indicator = "be_commenting";
        }
        request.indicatorType(indicator);
        request.fromSource(fromType);
        request.subSource(this.channel);
        request.setOrderStatus(orderType);
        request.hideSomeThings(this.pageSize);
        request.keyword(keyword);
        request.setRequestListener(rcb);
        ApiBlockChecker.checkBlocked(request);
    }

    private void resetPaging() {
        pageNum = 1;
        hasMore = true;
    }

    /**
     * Does nothing while showRecommend is true.
     */
    public final void loadMore() {
        if (!showRecommend) {
            // The listener's current filter goes in as tab2, and the keyword of the last request is
            // sent again for the next page.
            loadOrders( 3, pageSize, listener.getKeyword(), keyword);
        }
    }

    public interface SearchResultListener {
        void showOrderCount(HashMap<String, Integer> mCount);
        void showEmptyConfig(OrderListModel.EmptyConfig result);
        void showItems(List<ItemCell> items, boolean isFirst);
        void onPageLoaded(int loadType);
        void onLoadFinished();
        void onPageFailed(int loadType);
        void onRefreshStart();
        void hideLoading();
        String getKeyword();
    }

    // 搜索结果回调
    final class SearchResultCallback implements ResultCallback<OrderListModel> {
        private int requestType;
        private OrderListModel.EmptyConfig emptyConfig;
        private SearchResultLoader outer = SearchResultLoader.this;

        public SearchResultCallback(int requestType) {
            this.requestType = requestType;
        }

        public final void notifyLoadStart() {
            if (outer.listener != null) {
                outer.listener.onRefreshStart();
            }
        }

        @Override
        public final void onSuccess(OrderListModel result) {
            // Header fields come only from page 1.
            if (result.mCurentPage == 1) {
                outer.subjectMeaning = result.subjectMeaning;
                outer.helpModel = result.help;
                outer.emptySubTitle = result.emptySubTitle;
                outer.waitIncomeTitle = result.waitIncomeTitlebar;
            }
            if (result.emptyConfig != null) {
                emptyConfig = result.emptyConfig;
            }
            // Counts are forwarded only when the map has entries.
            if (result.mOrderCount != null && !result.mOrderCount.isEmpty()) {
                outer.listener.showOrderCount(result.mOrderCount);
            }


            outer.hotpotManager.getService(Converter.class);
            boolean isFirstPage = result.mCurentPage == 1;
            List<ItemCell> itemCells = OrderListConverter.convert(result, isFirstPage).middleCells;

            if (itemCells != null) {
                IdentityCellConverter renderer = (IdentityCellConverter) outer.hotpotManager.getService(Renderer.class);
                if (renderer != null) {
                    itemCells = IdentityCellConverter.convert(itemCells);
                }
                if (outer.listener != null) {
                    // isFirst is judged from pageNum before the paging update below.
                    outer.listener.showItems(itemCells, outer.pageNum == 1);
                }
            }

            // update paging
            if (result.mHasMore == 1) {
                outer.pageNum++;
            } else if (result.mHasMore == 0) {
                outer.hasMore = false;
                if ("platform".equals(outer.channel)) {
                    outer.showRecommend = false;
                }
            } else {
                if (itemCells != null && !itemCells.isEmpty()) {
                    outer.pageNum++;
                } else {
                    outer.hasMore = false;
                }
            }

            // The empty screen is shown only when page 1 gives no rows; a null itemCells counts as
            // no rows.
            if (outer.pageNum == 1 && (itemCells == null || itemCells.size() == 0)) {
                outer.isEmpty = true;
                if ("platform".equals(outer.channel)) {
                    outer.showRecommend = false;
                }
            } else {
                outer.isEmpty = false;
            }
            if (outer.listener != null) {
                outer.listener.onPageLoaded(requestType);
            }
        }

        @Override
        public final void onError(Exception e) {
            // Cleared so onComplete skips the empty configuration after a failure.
            outer.isEmpty = false;
            if (outer.listener != null) {
                outer.listener.onPageFailed(requestType);
            }
            ErrorHandler.handleError(e);
        }

        @Override
        public final void onComplete() {
            if (outer.listener != null) {
                outer.listener.hideLoading();
            }

            if (outer.listener != null) {
                outer.listener.onLoadFinished();
            }

            if (outer.isEmpty) {
                if (outer.listener != null) {
                    outer.listener.showEmptyConfig(emptyConfig);
                }
            }

            // Only resets the paging state; no request is started here.
            if (outer.showRecommend) {
                outer.pageNum = 0;
                outer.hasMore = true;
            }
        }
    }
}
