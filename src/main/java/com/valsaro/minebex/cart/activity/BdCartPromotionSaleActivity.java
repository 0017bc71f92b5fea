/*
 * Shows one promotion's product grid, with a promotion tip bar, a countdown header, a sort bar
 * and, unless the page was opened from the cart, a footer with the total and the amount saved.
 * onCreate reads promotion_detail_id, title and from_source from the intent, builds the header and
 * the two-column grid, and wires the refresh, sort, retry and load-more listeners that call
 * requestPromotionList or requestNextPage. Each new request first finishes any unfinished one held
 * in the shared request field. Full loads report to PromotionListLoadCallback, which clears the
 * list on page 1, while next pages report to loadCallback, which appends. pageIndex, hasMore and
 * isRefreshing are the shared state these callbacks write and the listeners read.
 */
package com.valsaro.minebex.cart.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.common.analyse.AnalyseManager2;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.cart.adapter.CartPromotionSaleAdapter;
import com.valsaro.minebex.cart.callback.CartCompleteCallback;
import com.valsaro.minebex.cart.model.CartPromotionPdtList;
import com.valsaro.minebex.cart.model.CartPromotionPdtModel;
import com.valsaro.minebex.cart.model.CartPromotionTipModel;
import com.valsaro.minebex.cart.request.GetCartPromotionListRequest;
import com.valsaro.minebex.cart.view.CartCountDownText;
import com.valsaro.minebex.cart.view.CartPullToRefreshNestedScrollView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.corebusiness.R2;
import com.valsaro.minebex.model2.CartRefreshEvent;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.recyclerview.GridHeaderSpanSizeLookup;
import com.valsaro.minebex.recyclerview.GridItemDecoration;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.LoginTypeManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付和凑单页
 */
@Router(bundleName = "Core", value = "bd/trade/gather_order", login = true)
@TrackingConfig(name = "满减活动页", isolated = true)
public class BdCartPromotionSaleActivity extends BdBaseActivity implements CartCompleteCallback {

    @BindView(R2.id.top_bar)
    HBTopbar mTopBar;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.ptr_scroll_view)
    CartPullToRefreshNestedScrollView mPtrScrollView; // 下拉刷新
    @BindView(R2.id.container_footer)
    View mContainerFooter; // 底部 合计、凑满姐
    @BindView(R2.id.tv_total_price)
    TextView mTvTotalPrice; // 合计
    @BindView(R2.id.tv_total_price_off)
    TextView mTvTotalPriceOff; // 省
    @BindView(R2.id.tv_go_to_cart)
    TextView mTvGoToCart;
    @BindView(R2.id.fl_back_to_top)
    View mBackTopBtn;

    /**
     * These header views are looked up from the inflated header in onCreate, and only when the
     * pull-to-refresh view returns a scroll view.
     */
    View popInfoView;
    TextView promotionTipView;
    TextView promotionDescView;
    private ScrollView scrollView;
    RecyclerView recyclerView;

    CartCountDownText countDownText;
    CartPromotionSaleAdapter adapter;
    /**
     * Two columns per row; onPause and the back-to-top scroll listener both read visible positions
     * from this same manager.
     */
    GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

    private SortBarController sortPanel;

    /**
     * Track data from the latest response; toTrackModel attaches it to exposure events when it is
     * non-empty.
     */
    String pageTrackData;

    int promotionDetailId; // 促销活动id
    private String title;
    /**
     * Next page number to request: reset to 1 by refresh, sort change and retry, and set to the
     * received page plus one after a non-empty page.
     */
    int pageIndex = 1;
    /**
     * Page number of the last response that carried items.
     */
    int currentPage = 1;
    /**
     * Copied from each non-refresh response; NextPageLoadHelper.canLoadMore returns it to allow or
     * stop further pages.
     */
    boolean hasMore = true;
    /**
     * Initial item list handed to the adapter; the callbacks change the list through
     * adapter.getItems().
     */
    private final ArrayList<CartPromotionPdtModel> pdtModels = new ArrayList<>();

    boolean isRefreshing = false; // 回调刷新时只更新促销提示和底部数据，不刷新列表
    /**
     * Countdown end from the latest full response; only a positive value lets onPause cancel and
     * onResume restart the timer.
     */
    long countDownEnd;
    /**
     * Sort key sent with every request; SortChangeListener replaces it, and onCreate maps "hot",
     * "sale_num", "price_asc" and "price_desc" to sort panel items.
     */
    String sortType = "hot";

    /**
     * Latest request, kept so that starting a new one first finishes any request still in flight.
     */
    GetCartPromotionListRequest request;

    /**
     * The value 2 means the page was opened from the cart (see isFromCart); it stays 1 when the
     * from_source extra is missing or not a number.
     */
    private int fromSource = 1;
    private View sortPanelView;

    /**
     * 是否来自购物车
     */
    final boolean isFromCart() {
        return fromSource == 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useToolBarHelper(false); // 不使用贝店toolbar
        setContentView(R.layout.activity_cart_promotion_list);
        String promotionIdStr = getIntent().getStringExtra("promotion_detail_id");
        // A missing or non-numeric extra makes Integer.valueOf throw NumberFormatException, which
        // is caught here, so promotionDetailId stays 0.
        try {
            promotionDetailId = Integer.valueOf(promotionIdStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        title = getIntent().getStringExtra("title");
        // On a parse failure fromSource keeps its default of 1, so the footer and tip bar are
        // shown.
        try {
            fromSource = Integer.valueOf(getIntent().getStringExtra("from_source"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTopBar.setTitle(title);
        scrollView = mPtrScrollView.getRefreshableView();
        mPtrScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (scrollView != null) {
            // The inflated header holds the tip bar, sort panel and grid, and the fields below are
            // taken from it.
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_cart_promotion_header_and_list, scrollView, false);
            mPtrScrollView.addView(headerView);
            popInfoView = headerView.findViewById(R.id.view_oc_pop_info);
            promotionTipView = (TextView) headerView.findViewById(R.id.tv_promotion_tip);
            promotionDescView = (TextView) headerView.findViewById(R.id.tv_promotion_desc);
            sortPanelView = headerView.findViewById(R.id.sort_panel);
            recyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_view);
        }
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridHeaderSpanSizeLookup(recyclerView));
        recyclerView.addItemDecoration(new GridItemDecoration(CommonUtil.dpToPxAppContext(2.0F), CommonUtil.dpToPxAppContext(2.0F), 0, 0));
        adapter = new CartPromotionSaleAdapter(this, pdtModels);
        // The adapter gets the same entry-point value as fromSource.
        adapter.mode = fromSource;
        adapter.attachScrollListener(recyclerView);

        // 倒计时头布局
        countDownText = new CartCountDownText(this);
        countDownText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The countdown view is the adapter's header; the success callbacks later switch its
        // height between WRAP_CONTENT and 1 px.
        adapter.setHeaderView(countDownText);
        recyclerView.setAdapter(adapter);

        mPtrScrollView.setOnRefreshListener(new PullRefreshListener(this));

        // The adapter drives paging through this helper, which checks hasMore and calls
        // requestNextPage.
        adapter.loadMoreHelper = new NextPageLoadHelper(this);

        mTvGoToCart.setOnClickListener(new GoToCartClickListener(this)); // 返回购物车

        sortPanel = new SortBarController(sortPanelView, new SortChangeListener(this));

        // Opened from the cart, both the footer and the tip bar are hidden; every response repeats
        // this same rule.
        if (isFromCart()) {
            mContainerFooter.setVisibility(View.GONE);
            popInfoView.setVisibility(View.GONE);
        } else {
            mContainerFooter.setVisibility(View.VISIBLE);
            popInfoView.setVisibility(View.VISIBLE);
        }

        // 返回顶部
        mBackTopBtn.setOnClickListener(new BackToTopClickListener(this));

        recyclerView.setOnScrollListener(new BackToTopScrollListener(this));

        // The loading state stays up until PromotionListLoadCallback hides it or replaces it with
        // an empty or failed state.
        mEmptyView.showLoading();

        // 按当前排序方式选中对应的排序项
        String sort = sortType;
        if (!TextUtils.isEmpty(sort)) {
            int sortIndex = 0;
            switch (sort) {
                case "price_asc":
                    sortIndex = 2;
                    break;
                case "price_desc":
                    sortIndex = 3;
                    break;
                case "hot":
                    break;
                case "sale_num":
                    sortIndex = 1;
                    break;
                default:
                    sortIndex = -1;
                    break;
            }
            if (sortIndex == 0) {
                sortPanel.compositeSortView.performClick();
            } else if (sortIndex == 1) {
                sortPanel.salesSortView.performClick();
            } else if (sortIndex == 2 || sortIndex == 3) {
                sortPanel.priceSortLayout.performClick();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer runs only when the last response had a countdown; it is stopped while paused
        // and restarted in onResume.
        if (countDownText != null && countDownEnd > 0) {
            countDownText.cancelTimer();
        }

        // Collects the visible products for an exposure event. If the adapter has a header,
        // lastPosition drops by one, and the loop also stops at the item count. Example: positions
        // 0 to 5 with a header give i from 0 to 4 and ids such as "101,102|t2,", where "|track" is
        // added only for items that have track data.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        if (adapter.hasHeader()) {
            lastPosition -= 1;
        }
        int size = adapter.getItems().size();
        StringBuilder builder = new StringBuilder();
        StringBuilder idsFlag = new StringBuilder();
        for (int i = firstPosition; i <= lastPosition && i < size; i++) {
            CartPromotionPdtModel item = adapter.getItem2(i);
            builder.append(item.mIId);
            builder.append(TextUtils.isEmpty(item.mItemTrackData) ? "," : ("|" + item.mItemTrackData + ","));
            // Items with a cart flag are also copied into idsFlag for a separate exposure event
            // for the "already added" label.
            if (!TextUtils.isEmpty(item.mCartFlag)) {
                idsFlag.append(item.mIId);
                idsFlag.append(TextUtils.isEmpty(item.mItemTrackData) ? "," : ("|" + item.mItemTrackData + ","));
            }
        }
        // The event carries the current page session's fields plus one model holding the joined
        // ids.
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.putAll(PageSessionManager.getInstance().currentPage.toMap());
        eventMap.put("e_name", "APP凑单页>曝光");
        PageToStringHelpClass pageToStringHelpClass = toTrackModel(builder);
        List<PageToStringHelpClass> pdtModelList = new ArrayList<>();
        pdtModelList.add(pageToStringHelpClass);
        eventMap.put("list", pdtModelList);
        AnalyseManager2.getTracker().onEventWithParams("list_show", eventMap);


        // Sent only when at least one visible item had a cart flag.
        if (!TextUtils.isEmpty(idsFlag.toString())) { //已加购
            HashMap<String, Object> flagEventMap = new HashMap<>();
            flagEventMap.putAll(PageSessionManager.getInstance().currentPage.toMap());
            flagEventMap.put("e_name", "APP购物车_凑单页_已加购标签曝光");
            PageToStringHelpClass flagModel = toTrackModel(idsFlag);
            List<PageToStringHelpClass> flagList = new ArrayList<>();
            flagList.add(flagModel);
            flagEventMap.put("list", flagList);
            AnalyseManager2.getTracker().onEventWithParams("list_show", flagEventMap);
        }
    }

    /**
     * Returns null only for a null builder, which neither caller passes; pageTrackData is attached
     * only when it is non-empty.
     */
    private PageToStringHelpClass toTrackModel(StringBuilder builder) {
        if (builder == null) {
            return null;
        }
        PageToStringHelpClass trackModel = new PageToStringHelpClass();
        trackModel.ids = builder.toString();
        if (!TextUtils.isEmpty(pageTrackData)) {
            trackModel.track_data = pageTrackData;
        }
        return trackModel;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown from the end time the view still holds, undoing the cancel done
        // in onPause.
        if (countDownText != null && countDownEnd > 0 && countDownText.endTime > 0) {
            countDownText.setEndTime(countDownText.endTime);
        }
    }

    @Override
    public HashMap<String, Object> getExtMapInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("from_source", fromSource);
        return map;
    }

    /**
     * A single full-list callback instance, shared by every call to requestPromotionList.
     */
    private ResultCallback listLoadListener = new PromotionListLoadCallback(this);

    /**
     * Used for pull refresh, sort change, retries and onComplete2. The caller sets pageIndex
     * first; all of them set it to 1 except onComplete2, whose refresh-only response never touches
     * the list.
     */
    final void requestPromotionList() {
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        request = new GetCartPromotionListRequest();
        request.setSort(sortType)
                .setPromotionDetailId(promotionDetailId)
                .setPageNo(pageIndex)
                .setRequestListener(listLoadListener);
        addRequestToQueue(request);
    }

    // 加载下一页
    void requestNextPage() {
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        request = new GetCartPromotionListRequest();
        request.setSort(sortType)
                .setPromotionDetailId(promotionDetailId)
                .setPageNo(pageIndex)
                .setRequestListener(loadCallback);
        addRequestToQueue(request);
    }

    // 校正列表高度
    void adjustListHeight(CartPromotionPdtList ptsList) {
        int listHeight = CommonUtil.getScreenHeight(mContext) - CommonUtil.getStatusBarHeight(this)
                - CommonUtil.dpToPxAppContext(44.0F) - CommonUtil.dpToPxAppContext(40.0F) - (isFromCart() ? 0 : CommonUtil.dpToPxAppContext(48.0F))
                - (isFromCart() || ptsList == null || ptsList.mCartPromotionTipModel == null || (TextUtils.isEmpty(ptsList.mCartPromotionTipModel.mLabelText) && TextUtils.isEmpty(ptsList.mCartPromotionTipModel.mDesc)) ? 0 : CommonUtil.dpToPxAppContext(32.0F));
        recyclerView.getLayoutParams().height = listHeight;
    }

    /**
     * Callback for next-page requests; it never clears the list.
     */
    ResultCallback loadCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object datas) {
            // The login type and pageTrackData are recorded before any branch, so even
            // refresh-only responses update them.
            CartPromotionPdtList ptsList = (CartPromotionPdtList) datas;
            if (ptsList != null) {
                LoginTypeManager.setLoginType(ptsList.userLoginType);
                pageTrackData = ptsList.mPageTrackData;

                // A refresh started by onComplete2 updates only the tip bar and the totals, then
                // returns, leaving the list, paging and countdown untouched.
                if (isRefreshing) {
                    isRefreshing = false;

                    // 促销提示
                    if (isFromCart()) {
                        popInfoView.setVisibility(View.GONE);
                    } else {
                        CartPromotionTipModel model = ptsList.mCartPromotionTipModel;
                        if (model != null) { // 刷新也需要显示

                            if (!TextUtils.isEmpty(model.mLabelText) || !TextUtils.isEmpty(model.mDesc)) {
                                popInfoView.setVisibility(View.VISIBLE);
                                promotionTipView.setText(model.mLabelText);
                                promotionDescView.setText(model.mDesc);
                            } else {
                                popInfoView.setVisibility(View.GONE);
                            }
                        } else {
                            popInfoView.setVisibility(View.GONE);
                        }
                    }

                    // 合计&凑单姐
                    if (isFromCart()) {
                        mContainerFooter.setVisibility(View.GONE);
                    } else {
                        mContainerFooter.setVisibility(View.VISIBLE);
                        mTvTotalPrice.setText(ptsList.mTotalPrice);
                        mTvTotalPriceOff.setText(ptsList.mTotalPriceOff);
                    }
                    return;
                }

                // Appends the page. For example, page 2 arriving sets pageIndex to 3. An empty
                // page changes neither counter, so hasMore alone decides whether loading
                // continues.
                if (ptsList.getList() != null && !ptsList.getList().isEmpty()) {
                    adapter.getItems().addAll(ptsList.getList());
                    currentPage = ptsList.mPage;
                    pageIndex = ptsList.mPage;
                    pageIndex++;
                    adapter.notifyDataSetChanged();
                }

                hasMore = ptsList.mHasMore;

                // 促销提示
                if (isFromCart()) {
                    popInfoView.setVisibility(View.GONE);
                } else {
                    CartPromotionTipModel model = ptsList.mCartPromotionTipModel;
                    if (model != null) { // 刷新也需要显示

                        if (!TextUtils.isEmpty(model.mLabelText) || !TextUtils.isEmpty(model.mDesc)) {
                            popInfoView.setVisibility(View.VISIBLE);
                            promotionTipView.setText(model.mLabelText);
                            promotionDescView.setText(model.mDesc);
                        } else {
                            popInfoView.setVisibility(View.GONE);
                        }
                    } else {
                        popInfoView.setVisibility(View.GONE);
                    }
                }

                // 合计&凑单姐
                if (isFromCart()) {
                    mContainerFooter.setVisibility(View.GONE);
                } else {
                    mContainerFooter.setVisibility(View.VISIBLE);
                    mTvTotalPrice.setText(ptsList.mTotalPrice);
                    mTvTotalPriceOff.setText(ptsList.mTotalPriceOff);
                }

                // 校正列表高度
                int listHeight = CommonUtil.getScreenHeight(mContext) - CommonUtil.getStatusBarHeight(BdCartPromotionSaleActivity.this)
                        - CommonUtil.dpToPxAppContext(44.0F) - CommonUtil.dpToPxAppContext(40.0F) - (isFromCart() ? 0 : CommonUtil.dpToPxAppContext(48.0F))
                        - (isFromCart() || ptsList == null || ptsList.mCartPromotionTipModel == null || (TextUtils.isEmpty(ptsList.mCartPromotionTipModel.mLabelText) && TextUtils.isEmpty(ptsList.mCartPromotionTipModel.mDesc)) ? 0 : CommonUtil.dpToPxAppContext(32.0F));
                recyclerView.getLayoutParams().height = listHeight;

                // A positive end time shows the header at WRAP_CONTENT (-2) and starts the timer;
                // otherwise a height of 1 px collapses the header while it stays in the adapter.
                countDownEnd = ptsList.mGmtCountDownEnd;
                if (ptsList.mGmtCountDownEnd > 0) { // 价格倒数
                    countDownText.getLayoutParams().height = -2;
                    countDownText.setEndTime(ptsList.mGmtCountDownEnd);
                } else {
                    countDownText.getLayoutParams().height = 1;
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // handleException reports the error, then the adapter is told that this page load
            // failed.
            handleException(e);
            adapter.onLoadFailed();
        }

        @Override
        public void onComplete() {
            // Also dismisses the loading dialog shown by onComplete2 or a sort change.
            adapter.onLoadComplete();
            dismissLoadingDialog();
        }
    };

    @Override
    public final void onComplete2() { // 刷新促销提示与合计，并通知购物车刷新
        // The flag must be set before the request is sent, so the response takes the refresh-only
        // branch.
        isRefreshing = true;
        showLoadingDialog();
        requestPromotionList();
        EventBus.getDefault().post(new CartRefreshEvent(CartRefreshEvent.pullToRefreshAction));
    }

    /**
     * Handles responses to requestPromotionList; it holds the activity through a field instead of
     * being an inner class.
     */
    static final class PromotionListLoadCallback
        implements ResultCallback {
      final BdCartPromotionSaleActivity activity;

      PromotionListLoadCallback(BdCartPromotionSaleActivity $this) {
        activity = $this;
      }

      @Override
      public final void onComplete() {
        // Ends the pull-to-refresh indicator whether the load succeeded or failed.
        activity.mPtrScrollView.onRefreshComplete();
        activity.dismissLoadingDialog();
      }

      @Override
      public final void onError(Exception e) {
        activity.handleException(e);

        // If nothing is loaded yet, a failed view offers a retry from page 1; otherwise the items
        // already shown stay and the empty view is hidden.
        if (activity.adapter.getItems().isEmpty()) {
          activity.mEmptyView.showLoadFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              activity.pageIndex = 1;
              activity.requestPromotionList();
            }
          });
        } else
          activity.mEmptyView.setVisibility(View.GONE);
      }

      @Override
      public final void onSuccess(Object datas) {
        CartPromotionPdtList ptsList = (CartPromotionPdtList) datas;

        if (ptsList != null) {
          LoginTypeManager.setLoginType(ptsList.userLoginType);
          activity.pageTrackData = ptsList.mPageTrackData;

          if (activity.isRefreshing) {
            activity.isRefreshing = false;

            // 促销提示
            if (activity.isFromCart()) {
              activity.popInfoView.setVisibility(View.GONE);
            } else {
              CartPromotionTipModel model = ptsList.mCartPromotionTipModel;
              if (model != null) { // 刷新也需要显示

                if (!TextUtils.isEmpty(model.mLabelText) || !TextUtils.isEmpty(model.mDesc)) {
                  activity.popInfoView.setVisibility(View.VISIBLE);
                  activity.promotionTipView.setText(model.mLabelText);
                  activity.promotionDescView.setText(model.mDesc);
                } else {
                  activity.popInfoView.setVisibility(View.GONE);
                }
              } else {
                activity.popInfoView.setVisibility(View.GONE);
              }
            }

            // 合计&凑单姐
            if (activity.isFromCart()) {
              activity.mContainerFooter.setVisibility(View.GONE);
            } else {
              activity.mContainerFooter.setVisibility(View.VISIBLE);
              activity.mTvTotalPrice.setText(ptsList.mTotalPrice);
              activity.mTvTotalPriceOff.setText(ptsList.mTotalPriceOff);
            }
            return;
          }

          // A page 1 response replaces the list. Clearing happens here rather than when the
          // refresh starts, so the old items stay visible until new ones arrive.
          if (ptsList.mPage == 1) {
            activity.adapter.getItems().clear();
          }

          if (ptsList.getList() != null && !ptsList.getList().isEmpty()) {
            activity.adapter.getItems().addAll(ptsList.getList());
            activity.currentPage = ptsList.mPage;
            activity.pageIndex = ptsList.mPage;
            activity.pageIndex++;
            activity.adapter.notifyDataSetChanged();
          }

          activity.hasMore = ptsList.mHasMore;

          // An empty first page shows the empty state with a retry button and returns before the
          // tip, footer, height and countdown are updated.
          if (ptsList.mPage == 1 && activity.adapter.getItems().isEmpty()) {
            activity.mEmptyView.showStatusWithImage(R.drawable.img_default_universal,
                "亲爱的，找不到想要的结果", null, null, new EmptyRetryClickListener(this));
            return;
          } else {
            activity.mEmptyView.setVisibility(View.GONE);
          }
          // 促销提示
          if (activity.isFromCart()) {
            activity.popInfoView.setVisibility(View.GONE);
          } else {
            CartPromotionTipModel model = ptsList.mCartPromotionTipModel;
            if (model != null) { // 刷新也需要显示

              if (!TextUtils.isEmpty(model.mLabelText) || !TextUtils.isEmpty(model.mDesc)) {
                activity.popInfoView.setVisibility(View.VISIBLE);
                activity.promotionTipView.setText(model.mLabelText);
                activity.promotionDescView.setText(model.mDesc);
              } else {
                activity.popInfoView.setVisibility(View.GONE);
              }
            } else {
              activity.popInfoView.setVisibility(View.GONE);
            }
          }

          // 合计&凑单姐
          if (activity.isFromCart()) {
            activity.mContainerFooter.setVisibility(View.GONE);
          } else {
            activity.mContainerFooter.setVisibility(View.VISIBLE);
            activity.mTvTotalPrice.setText(ptsList.mTotalPrice);
            activity.mTvTotalPriceOff.setText(ptsList.mTotalPriceOff);
          }

          // 校正列表高度
          activity.adjustListHeight(ptsList);

          activity.countDownEnd = ptsList.mGmtCountDownEnd;
          if (ptsList.mGmtCountDownEnd > 0) { // 价格倒数
            activity.countDownText.getLayoutParams().height = -2;
            activity.countDownText.setEndTime(ptsList.mGmtCountDownEnd);
          } else {
            activity.countDownText.getLayoutParams().height = 1;
          }
        }
      }
    }

    /**
     * Retry from the empty state: go back to page 1, show loading and reload the full list.
     */
    static final class EmptyRetryClickListener
        implements View.OnClickListener {
      private PromotionListLoadCallback parent;

      EmptyRetryClickListener(PromotionListLoadCallback parent) {
        this.parent = parent;
      }

      @Override
      public final void onClick(View view) {
        parent.activity.pageIndex = 1;
        parent.activity.mEmptyView.showLoading();
        parent.activity.requestPromotionList();
      }
    }

    static class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
      final BdCartPromotionSaleActivity activity;

      PullRefreshListener(BdCartPromotionSaleActivity $this) {
        activity = $this;
      }

      @Override
      public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Restarts at page 1; the list is cleared only when the page 1 response arrives.
        activity.pageIndex = 1;
        activity.requestPromotionList();
      }
    }

    static class NextPageLoadHelper extends AutoLoadMoreListView.OnLoadMoreHelper {
      final BdCartPromotionSaleActivity activity;

      NextPageLoadHelper(BdCartPromotionSaleActivity $this) {
        activity = $this;
      }

      @Override
      public boolean canLoadMore() {
        return activity.hasMore;
      }

      @Override
      public void onLoadMore() {
        activity.requestNextPage();
      }
    }

    static final class GoToCartClickListener
        implements View.OnClickListener {
      private BdCartPromotionSaleActivity activity;

      GoToCartClickListener(BdCartPromotionSaleActivity $this) {
        activity = $this;
      }

      @Override
      public final void onClick(View v) {

        // The tap is tracked with this page's route before the cart page opens.
        Map<String, Object> params = new HashMap<>();
        params.put("router", "bd/trade/gather_order");
        PageTracker.getInstance().trackPageEvent(null, "支付订单", params);
        HBRouter.open(activity, "beidian://bb/trade/cart");
      }
    }

    static final class SortChangeListener
        implements SortBarController.OnSortListener {
      private BdCartPromotionSaleActivity activity;

      SortChangeListener(BdCartPromotionSaleActivity $this) {
        activity = $this;
      }

      @Override
      public final void onSortChanged(String sort) {
        // An empty sort key is ignored. The list scrolls to the top only when the key changes, but
        // choosing the same key again still reloads page 1 with the loading dialog.
        if (TextUtils.isEmpty(sort)) {
          return;
        }
        if (!activity.sortType.equals(sort)) {
          activity.recyclerView.scrollToPosition(0);
        }
        activity.sortType = sort;

        activity.pageIndex = 1;
        activity.showLoadingDialog();
        activity.requestPromotionList();
      }
    }

    static final class BackToTopClickListener
        implements View.OnClickListener {
      private BdCartPromotionSaleActivity activity;

      BackToTopClickListener(BdCartPromotionSaleActivity $this) {
        activity = $this;
      }

      @Override
      public final void onClick(View v) {
        // Stopping the scroll first keeps an ongoing fling from carrying the list away after the
        // jump to position 0.
        activity.recyclerView.stopScroll();
        activity.recyclerView.scrollToPosition(0);
      }
    }

    static final class BackToTopScrollListener
        extends RecyclerView.OnScrollListener {
      private BdCartPromotionSaleActivity activity;

      BackToTopScrollListener(BdCartPromotionSaleActivity $this) {
        activity = $this;
      }

      @Override
      public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The button appears once the first visible position reaches 10 and hides below that; the
        // visibility checks skip calls that would change nothing.
        if (activity.layoutManager.findFirstVisibleItemPosition() >= 10) {
          if (activity.mBackTopBtn.getVisibility() != View.VISIBLE) {
            activity.mBackTopBtn.setVisibility(View.VISIBLE);
          }
        } else {
          if (activity.mBackTopBtn.getVisibility() == View.VISIBLE) {
            activity.mBackTopBtn.setVisibility(View.GONE);
          }
        }
      }
    }
}
