/*
 * Loads pages of an order list for one order status and source, turns each response into ItemCell
 * rows, and reports progress to an OrderListListener. For the "platform" channel it can switch to
 * paging a recommendation list. loadOrders and loadOrderPage build one GetBdOrderListRequest at a
 * time and pass it to ApiBlockChecker.checkBlocked. OrderCallback updates the shared paging state
 * (pageNum, hasMore, isEmpty, showRecommend) and the first-page header fields. When showRecommend
 * is set, its onComplete starts loadRecommend from page 0, and later loadMore calls go to
 * recommendations, whose callback sets pageNum to the next recommendation page.
 */
package com.valsaro.minebex.beidian.orderlist.activity;

import android.text.TextUtils;

import com.valsaro.minebex.beidian.orderlist.request.GetBdOrderListRequest;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.service.Renderer;
import com.valsaro.minebex.hbhotplugui.core.Converter;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.order.hotpotui.convert.IdentityCellConverter;
import com.valsaro.minebex.order.hotpotui.convert.OrderListConverter;
import com.valsaro.minebex.order.model.OrderListModel;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;
import com.valsaro.minebex.utils.ErrorHandler;

import java.util.HashMap;
import java.util.List;

public final class OrderListLoader {
    /**
     * Order status sent with each request; when it is 4 and fromType is "my_order", the indicator
     * becomes "be_commenting".
     */
    private int ordersType;
    private String fromType;
    /**
     * Sub-source of the last request, which loadOrders reuses; the value "platform" lets an ended
     * or empty order list switch to recommendations.
     */
    String channel;
    /**
     * Sent through hideSomeThings; replaced by each loadOrderPage call and reused by loadMore.
     */
    private int pageSize;
    /**
     * While this request is unfinished, loadOrderPage returns without doing anything.
     */
    private GetBdOrderListRequest orderRequest;
    GetRecommendRequest recommendRequest;
    /**
     * Next page to request. It is 1-based for orders, set to 0 before the first recommendation
     * page, and afterwards taken from the last recommendation request plus one.
     */
    int pageNum = 1;
    public boolean hasMore = true;
    /**
     * Set by a successful order page; when it is true, onComplete shows the empty configuration.
     */
    public boolean isEmpty = false;//订单数量是否为空
    /**
     * Set when the "platform" channel's orders end or are empty, and cleared whenever page 1 is
     * requested; it routes loadMore to loadRecommend.
     */
    public boolean showRecommend = false;
    OrderListListener listener;
    /**
     * This field and the three below are copied only from responses whose current page is 1, so
     * they describe the latest first page.
     */
    public String subjectMeaning;

    public OrderListModel.OrderHelpModel helpModel;
    public String emptySubTitle;
    public OrderListModel.OrderWaitIncomeTitleModel waitIncomeTitle;

    final HotPlugComponent hotpotManager;

    public OrderListLoader(OrderListListener listener, String fromType, String channel, int ordersType, int pageSize, HotPlugComponent hotpotManager) {
        this.listener = listener;
        this.ordersType = ordersType;
        this.fromType = fromType;
        this.channel = channel;
        this.hotpotManager = hotpotManager;
        this.pageSize = pageSize;
    }


    /**
     * Keeps the channel of the previous request.
     */
    public final void loadOrders(int requestType,  int pageSize, String tab2) {
        loadOrderPage(requestType, pageSize, tab2,channel);
    }

    /**
     * requestType 1 and 2 restart at page 1 and notify onRefreshStart, while loadMore passes 3 to
     * continue from pageNum. The callback passes requestType back through onPageLoaded or
     * onPageFailed.
     */
    public final void loadOrderPage(int requestType, int pageSize, String tab2, String channel) {
        if (orderRequest != null && !orderRequest.isFinished)
            return;

        this.channel = channel;

        OrderCallback rcb = new OrderCallback(requestType);
        if (requestType == 1 || requestType == 2) {
            resetPaging();
            rcb.notifyLoadStart();
        }

        // Any first-page request returns to order paging, even if recommendations were showing.
        if (pageNum == 1) {
            showRecommend = false;
        }

        this.pageSize = pageSize;
        orderRequest = new GetBdOrderListRequest();
        orderRequest.setPage(pageNum);

        String indicator =  tab2;
        if (ordersType == 4 && TextUtils.equals(fromType,"my_order")) {
            indicator = "be_commenting";
        }
        orderRequest.indicatorType(indicator);
        orderRequest.fromSource(fromType);
        orderRequest.subSource(this.channel);
        orderRequest.setOrderStatus(ordersType);
        orderRequest.hideSomeThings(this.pageSize);
        orderRequest.setRequestListener(rcb);
        ApiBlockChecker.checkBlocked(orderRequest);
    }



    private void resetPaging() {
        pageNum = 1;
        hasMore = true;
    }

    /**
     * Pages recommendations once the order list has switched over, and orders otherwise; for
     * orders, the listener's getTab2 supplies the filter.
     */
    public final void loadMore() {
        if (showRecommend)
            loadRecommend();
        else
            loadOrders( 3, pageSize, listener.getTab2());
    }

    /**
     * 加载推荐列表
     */
    final void loadRecommend() {
        // This guard is separate from the orderRequest guard, so an order request and a
        // recommendation request can be open at the same time.
        if (recommendRequest != null && !recommendRequest.isFinish())
            return;

        recommendRequest = GetRecommendRequest.ofOrderTab(ordersType);
        // pageNum is 0 on the first recommendation call, as set in OrderCallback.onComplete.
        recommendRequest.setPageNum(pageNum);
        // Recommendation pages always report load type 3.
        RecommendCallback rrcb = new RecommendCallback(3);
        recommendRequest.setRequestListener(rrcb);
        ApiBlockChecker.checkBlocked(recommendRequest);
    }

    /**
     * Both result callbacks report through this interface; getTab2 is read only when loading more
     * orders.
     */
    public interface OrderListListener {
        void showOrderCount(HashMap<String, Integer> mCount);
        void showEmptyConfig(OrderListModel.EmptyConfig result);
        void showRecommendData(RecommendData data, boolean isFirst);
        void showTopTips(OrderListModel.TopTips topTips);
        void showItems(List<ItemCell> items, boolean isFirst);
        void onPageLoaded(int loadType);
        void onLoadFinished();
        void onPageFailed(int loadType);
        void onRefreshStart();
        void hideLoading();
        String getTab2();
    }

    // 推荐列表的网络回调
    final class RecommendCallback implements ResultCallback<RecommendResult> {
        private int requestType;
        private OrderListLoader outer = OrderListLoader.this;

        public RecommendCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onSuccess(RecommendResult result) {
            // A response without mRecList is handled as an error, which ends paging.
            if (result.mRecList == null) {
                onError(new IllegalArgumentException("服务器下发非约定数据"));
                return;
            }
            RecommendData recommendData = new RecommendData();
            recommendData.update(result);
            if (outer.listener != null) {
                // Checked before pageNum moves, so the page-0 response is flagged as the first
                // page.
                outer.listener.showRecommendData(recommendData, outer.pageNum == 0);
            }
            outer.hasMore = result.hasMore;
            // The next page comes from the request just answered: page 0 gives pageNum 1.
            outer.pageNum = outer.recommendRequest.pageNum + 1;
            if (outer.listener != null) {
                outer.listener.onPageLoaded(requestType);
            }
        }

        @Override
        public void onError(Exception e) {
            // Stops load-more and rewinds pageNum to the failed page, so a later load asks for
            // that page again.
            outer.hasMore = false;
            outer.pageNum = outer.recommendRequest.pageNum;
            if (outer.listener != null) {
                outer.listener.onPageFailed(requestType);
            }
        }

        @Override
        public void onComplete() {
            if (outer.listener != null) {
                outer.listener.hideLoading();
            }
        }
    }

    // 订单结果回调
    final class OrderCallback implements ResultCallback<OrderListModel> {
        private int requestType;
        private OrderListModel.EmptyConfig emptyConfig;
        private OrderListLoader outer = OrderListLoader.this;

        public OrderCallback(int requestType) {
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
            // Only a non-null config is kept; onComplete passes it to showEmptyConfig.
            if (result.emptyConfig != null)
                emptyConfig = result.emptyConfig;

            // Counts are forwarded only when the map has entries.
            if (result.mOrderCount != null && !result.mOrderCount.isEmpty()) {
                outer.listener.showOrderCount(result.mOrderCount);
            }

            if (outer.listener != null) {
                outer.listener.showTopTips(result.mTopTips);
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
                    outer.showRecommend = true;
                }
            } else {
                if (itemCells != null && !itemCells.isEmpty()) {
                    outer.pageNum++;
                } else {
                    outer.hasMore = false;
                }
            }

            // Empty means page 1 is still current and had no rows; a null itemCells counts as no
            // rows.
            if (outer.pageNum == 1 && (itemCells == null || itemCells.isEmpty())) {
                outer.isEmpty = true;
                // An empty first page on the "platform" channel also switches to recommendations.
                if ("platform".equals(outer.channel)) {
                    outer.showRecommend = true;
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
            // Cleared so onComplete does not show the empty configuration after a failure.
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

            // isEmpty comes from this load's onSuccess, or is false after onError.
            if (outer.isEmpty) {
                if (outer.listener != null) {
                    outer.listener.showEmptyConfig(emptyConfig);
                }
            }

            // Starting at page 0 with hasMore true lets the recommendation callback flag its first
            // page and keeps load-more enabled; loadRecommend's own guard still applies.
            if (outer.showRecommend) {
                outer.pageNum = 0;
                outer.hasMore = true;
                outer.loadRecommend();
            }
        }
    }
}
