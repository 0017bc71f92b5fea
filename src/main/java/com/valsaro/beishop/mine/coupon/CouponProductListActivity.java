/*
 * Shows a two-column grid of the products that go with one coupon or coupon activity, inside a
 * pull-to-refresh scroll container, below an optional promotion banner and a sort bar. onCreate
 * reads the route extras into one shared CouponProductQuery. Pull-to-refresh, load-more, sort
 * changes and the two retry buttons each build a CouponProductListRequest from that query and send
 * it to the single requestListener. requestListener fills the adapter, advances the page number
 * kept in the query, and switches between the loading, empty, failed and content states. A
 * response whose page is 1 replaces the list; later pages are added to it.
 */
package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.recyclerview.GridHeaderSpanSizeLookup;
import com.valsaro.minebex.recyclerview.GridItemDecoration;
import com.valsaro.minebex.utils.HtmlUtils;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.adapter.CartPromotionSaleAdapter;
import com.valsaro.beishop.mine.coupon.model.CouponPdtList;
import com.valsaro.beishop.mine.coupon.request.CouponProductListRequest;

/**
 * 优惠券商品列表
 */
@Router(bundleName = "Mine", value = {"bd/coupon/products"}, login = true)
@TrackingConfig(name = "优惠券聚合商品列表", isolated = true)
public class CouponProductListActivity extends BdBaseActivity {
    @BindView(R.id.top_bar)
    HBTopbar mTopBar;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.ptr_scroll_view_container)
    CartPullToRefreshNestedScrollView mCartPullToRefreshNestedScrollView;
    @BindView(R.id.btn_back_top)
    BackToTopButton mBackTopBtn;

    // Two columns. It is created when the field is initialised, so the RecyclerView and the
    // back-to-top scroll check use the same manager instance.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
    RecyclerView recyclerView;
    LinearLayout popInfoContainer;
    TextView promotionDescView;
    TextView promotionTipView;
    CartPromotionSaleAdapter adapter;
    // Shared request state that every request builder reads. Its fields carry route values under
    // other names: keyword holds activity_id, sortOrder holds from_source, endTime holds
    // coupon_type, couponType holds iid, couponName holds coupon_id, startTime holds sort, and
    // pageSize holds the page number to request next.
    CouponProductListRequest.CouponProductQuery params;
    // Copied from each response's mHasMore and returned by canLoadMore. It is true before any
    // response arrives.
    boolean hasMore = true;
    private SortBarController sortPanel;
    private View sortPanelView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        // The @BindView fields are used immediately after this call, so they must be bound by the
        // time setContentView returns.
        setContentView(R.layout.layout_coupon_product_list);
        mEmptyView.setVisibility(View.GONE);
        ViewGroup contentView = mCartPullToRefreshNestedScrollView.getRefreshableView();
        if (contentView != null) {
            // Inflated with the refreshable view as parent only for layout parameters
            // (attachToRoot is false), then added to the container. Every view looked up below
            // lives in this inflated tree.
            View promotionViewAndRecyclerView = LayoutInflater.from(mContext).inflate(R.layout.layout_coupon_promotion_header_and_list, contentView, false);
            mCartPullToRefreshNestedScrollView.addView(promotionViewAndRecyclerView);
            popInfoContainer = (LinearLayout) promotionViewAndRecyclerView.findViewById(R.id.view_oc_pop_info);
            promotionDescView = (TextView) promotionViewAndRecyclerView.findViewById(R.id.tv_promotion_desc);
            promotionTipView = (TextView) promotionViewAndRecyclerView.findViewById(R.id.tv_promotion_tip);
            sortPanelView = promotionViewAndRecyclerView.findViewById(R.id.sort_panel);
            recyclerView = (RecyclerView) promotionViewAndRecyclerView.findViewById(R.id.recycler_view);
        }

        // Pull works only from the top; paging at the bottom is driven by the adapter's load-more
        // helper instead.
        mCartPullToRefreshNestedScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setLayoutManager(gridLayoutManager);
        // 2dp spacing on the first two sides and none on the other two, converted with the
        // application context's density.
        recyclerView.addItemDecoration(new GridItemDecoration(CommonUtil.dpToPxAppContext(2.0F), CommonUtil.dpToPxAppContext(2.0F), 0, 0));
        adapter = new CartPromotionSaleAdapter(this, null);
        adapter.attachScrollListener(recyclerView);
        recyclerView.setAdapter(adapter);
        gridLayoutManager.setSpanSizeLookup(new GridHeaderSpanSizeLookup(recyclerView));
        mCartPullToRefreshNestedScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to page 1 means onSuccess clears the old items when the response
                // reports page 1.
                params.pageSize = 1;
                CouponProductListRequest request = new CouponProductListRequest();
                // Each non-empty query field becomes a URL parameter, and empty or null fields are
                // left out. The same block is repeated in all five request builders of this class,
                // so a new parameter has to be added to each of them.
                if (!TextUtils.isEmpty(params.keyword)) {//优惠券活动id
                    request.mUrlParams.put("activity_id", params.keyword);
                }
                if (!TextUtils.isEmpty(params.sortOrder)) {//入口来源
                    request.mUrlParams.put("from_source", params.sortOrder);
                }
                if (!TextUtils.isEmpty(params.endTime)) {//券的区分
                    request.mUrlParams.put("coupon_type", params.endTime);
                }
                if (!TextUtils.isEmpty(params.couponType)) {
                    request.mUrlParams.put("iid", params.couponType);
                }
                if (!TextUtils.isEmpty(params.couponName)) {// 券id
                    request.mUrlParams.put("coupon_id", params.couponName);
                }
                if (!TextUtils.isEmpty(params.startTime)) {//排序
                    request.mUrlParams.put("sort", params.startTime);
                }
                // page is sent even when every other parameter is empty.
                request.mUrlParams.put("page", params.pageSize);
                request.setRequestListener(requestListener);
                addRequestToQueue(request);
            }
        });

        adapter.loadMoreHelper = new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // Unlike refresh, this does not reset the page; it uses the value onSuccess left
                // behind. For example, after page 3 returns items, pageSize is 4 and this asks for
                // page 4. If page 3 came back empty, pageSize stays 3 and page 3 is requested
                // again.
                CouponProductListRequest request = new CouponProductListRequest();
                if (!TextUtils.isEmpty(params.keyword)) {//优惠券活动id
                    request.mUrlParams.put("activity_id", params.keyword);
                }
                if (!TextUtils.isEmpty(params.sortOrder)) {//入口来源
                    request.mUrlParams.put("from_source", params.sortOrder);
                }
                if (!TextUtils.isEmpty(params.endTime)) {//券的区分
                    request.mUrlParams.put("coupon_type", params.endTime);
                }
                if (!TextUtils.isEmpty(params.couponType)) {
                    request.mUrlParams.put("iid", params.couponType);
                }
                if (!TextUtils.isEmpty(params.couponName)) {// 券id
                    request.mUrlParams.put("coupon_id", params.couponName);
                }
                if (!TextUtils.isEmpty(params.startTime)) {//排序
                    request.mUrlParams.put("sort", params.startTime);
                }
                request.mUrlParams.put("page", params.pageSize);
                request.setRequestListener(requestListener);
                addRequestToQueue(request);
            }
        };

        mBackTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopScroll comes first so that a running fling does not carry the list away from
                // the top after the jump.
                recyclerView.stopScroll();
                recyclerView.scrollToPosition(0);
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button shows once the first visible item is at position 10 or later and
                // hides below that: position 9 hides it and position 10 shows it. The visibility
                // checks skip redundant setVisibility calls on every scroll event.
                if (gridLayoutManager.findFirstVisibleItemPosition() >= 10) {
                    if (mBackTopBtn.getVisibility() != View.VISIBLE) {
                        mBackTopBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mBackTopBtn.getVisibility() == View.VISIBLE) {
                        mBackTopBtn.setVisibility(View.GONE);
                    }
                }
            }
        });

        sortPanel = new SortBarController(sortPanelView,
                new SortBarController.SortListener() {
                    @Override
                    public void onSortChanged(final String args) {
                        // An empty sort key is ignored and no request is sent.
                        if (TextUtils.isEmpty(args)) {
                            return;
                        }

                        // The list scrolls to the top only when the key changes. Choosing the
                        // current key again reloads page 1 without moving the list.
                        if (!params.startTime.equals(args)) {
                            recyclerView.scrollToPosition(0);
                        }
                        params.startTime = args;
                        params.pageSize = 1;
                        // The loading dialog is closed in requestListener.onComplete.
                        showLoadingDialog();

                        CouponProductListRequest request = new CouponProductListRequest();
                        if (!TextUtils.isEmpty(params.keyword)) {//优惠券活动id
                            request.mUrlParams.put("activity_id", params.keyword);
                        }
                        if (!TextUtils.isEmpty(params.sortOrder)) {//入口来源
                            request.mUrlParams.put("from_source", params.sortOrder);
                        }
                        if (!TextUtils.isEmpty(params.endTime)) {//券的区分
                            request.mUrlParams.put("coupon_type", params.endTime);
                        }
                        if (!TextUtils.isEmpty(params.couponType)) {
                            request.mUrlParams.put("iid", params.couponType);
                        }
                        if (!TextUtils.isEmpty(params.couponName)) {// 券id
                            request.mUrlParams.put("coupon_id", params.couponName);
                        }
                        if (!TextUtils.isEmpty(params.startTime)) {//排序
                            request.mUrlParams.put("sort", params.startTime);
                        }
                        request.mUrlParams.put("page", params.pageSize);
                        request.setRequestListener(requestListener);
                        addRequestToQueue(request);
                    }
                });

        Bundle bundle = getIntent().getExtras();
        CouponProductListRequest.CouponProductQuery query = new CouponProductListRequest.CouponProductQuery();
        query.keyword = HBRouter.getString(bundle, "activity_id");//优惠券活动id
        query.couponName = HBRouter.getString(bundle, "coupon_id");//券id
        // The sort key falls back to hot when the route gives none.
        query.startTime = HBRouter.getString(bundle, "sort", "hot");//排序字段
        query.couponType = HBRouter.getString(bundle, "iid");
        query.endTime = HBRouter.getString(bundle, "coupon_type");//券的区分
        query.sortOrder = HBRouter.getString(bundle, "from_source");//入口来源
        query.pageSize = 1;
        params = query;
        // The loading state stays until requestListener shows content, the empty message or the
        // failure view.
        mEmptyView.showLoading();

        // 按初始排序字段选中对应的排序项
        if (!TextUtils.isEmpty(params.startTime)) {
            // Only hot, sale_num, price_asc and price_desc select a sort view. Both price keys
            // select the same price view, and any other value selects none.
            switch (params.startTime) {
                case "hot":
                    sortPanel.compositeSortView.performClick();
                    break;
                case "sale_num":
                    sortPanel.saleSortView.performClick();
                    break;
                case "price_asc":
                case "price_desc":
                    sortPanel.priceSortView.performClick();
                    break;
            }
        }
    }

    // Created with the activity object, before onCreate runs, so every request built above can use
    // it. Every response goes through this one callback, whatever its page.
    ResultCallback requestListener = new ResultCallback<CouponPdtList>() {
        @Override
        public void onSuccess(CouponPdtList result) {
            if (result != null) {
                // The login type is updated from every non-null response.
                LoginTypeManager.setLoginType(result.userLoginType);
                if (!TextUtils.isEmpty(result.mCouponTitle)) {
                    mTopBar.setTitle(result.mCouponTitle);
                }
                // Page 1 means a fresh load (first load, refresh, sort change or retry), so the
                // old items are dropped before the new ones are added.
                if (result.mPage == 1) {
                    adapter.getItems().clear();
                    adapter.notifyDataSetChanged();
                }

                if (result.items != null && !result.items.isEmpty()) {
                    adapter.getItems().addAll(result.items);
                    // The next page comes from the page number the server reports, not the one
                    // that was requested: a response for page 2 sets the next request to page 3.
                    // An empty items list leaves the page number unchanged.
                    params.pageSize = result.mPage;
                    params.pageSize++;
                    adapter.notifyDataSetChanged();
                }

                // The promotion block is shown when a title arrives; nothing in this callback
                // hides it again.
                if (!TextUtils.isEmpty(result.couponPromotionTitle)) {
                    popInfoContainer.setVisibility(View.VISIBLE);
                    promotionDescView.setVisibility(View.VISIBLE);
                    promotionDescView.setText(HtmlUtils.fromHtml(result.couponPromotionTitle, 0, null, null));
                }

                if (!TextUtils.isEmpty(result.couponDenominations)) {
                    promotionTipView.setVisibility(View.VISIBLE);
                    promotionTipView.setText(result.couponDenominations);
                } else {
                    promotionTipView.setVisibility(View.GONE);
                }
                // Set from every non-null response, including empty pages.
                CouponProductListActivity.this.hasMore = result.mHasMore;

                // The empty state appears only for a first page with no items. An empty later page
                // keeps the items already shown.
                if (result.mPage == 1 && adapter.getItems().isEmpty()) {
                    mEmptyView.showContent(R.drawable.img_default_commodity, "亲爱的，暂未找到商品", null, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry starts again from page 1 with the current query, including the
                            // last sort key chosen.
                            params.pageSize = 1;
                            mEmptyView.showLoading();
                            CouponProductListRequest request = new CouponProductListRequest();
                            if (!TextUtils.isEmpty(params.keyword)) {//优惠券活动id
                                request.mUrlParams.put("activity_id", params.keyword);
                            }
                            if (!TextUtils.isEmpty(params.sortOrder)) {//入口来源
                                request.mUrlParams.put("from_source", params.sortOrder);
                            }
                            if (!TextUtils.isEmpty(params.endTime)) {//券的区分
                                request.mUrlParams.put("coupon_type", params.endTime);
                            }
                            if (!TextUtils.isEmpty(params.couponType)) {
                                request.mUrlParams.put("iid", params.couponType);
                            }
                            if (!TextUtils.isEmpty(params.couponName)) {// 券id
                                request.mUrlParams.put("coupon_id", params.couponName);
                            }
                            if (!TextUtils.isEmpty(params.startTime)) {//排序
                                request.mUrlParams.put("sort", params.startTime);
                            }
                            request.mUrlParams.put("page", params.pageSize);
                            request.setRequestListener(requestListener);
                            addRequestToQueue(request);
                        }
                    });
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    // The list gets a fixed pixel height: screen height minus the status bar,
                    // minus 44dp and 40dp, and minus another 32dp when the promotion description
                    // is visible. For example, a 2000px screen at density 3 with a 60px status bar
                    // and a visible description gives 2000 − 60 − 132 − 120 − 96 = 1592px.
                    int promotionDescViewHeight = promotionDescView.getVisibility() == View.VISIBLE ? CommonUtil.dpToPxAppContext(32.0F) : 0;
                    recyclerView.getLayoutParams().height = (CommonUtil.getScreenHeight(mContext)
                            - CommonUtil.getStatusBarHeight(CouponProductListActivity.this)
                            - CommonUtil.dpToPxAppContext(44.0F) - CommonUtil.dpToPxAppContext(40.0F))
                            - promotionDescViewHeight;
                }
            }
        }

        @Override
        public void onComplete() {
            // Ends the pull-refresh indicator, the load-more indicator and the sort's loading
            // dialog, whichever of them started the request.
            mCartPullToRefreshNestedScrollView.onRefreshComplete();
            adapter.onLoadComplete();
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            mCartPullToRefreshNestedScrollView.onRefreshComplete();
            adapter.onLoadComplete();
            // If items are already shown, a failed page keeps them and only hides the empty view.
            // If there are none, the failure view offers a retry from page 1.
            if (adapter.getItems().isEmpty()) {
                mEmptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        params.pageSize = 1;
                        CouponProductListRequest request = new CouponProductListRequest();
                        if (!TextUtils.isEmpty(params.keyword)) {//优惠券活动id
                            request.mUrlParams.put("activity_id", params.keyword);
                        }
                        if (!TextUtils.isEmpty(params.sortOrder)) {//入口来源
                            request.mUrlParams.put("from_source", params.sortOrder);
                        }
                        if (!TextUtils.isEmpty(params.endTime)) {//券的区分
                            request.mUrlParams.put("coupon_type", params.endTime);
                        }
                        if (!TextUtils.isEmpty(params.couponType)) {
                            request.mUrlParams.put("iid", params.couponType);
                        }
                        if (!TextUtils.isEmpty(params.couponName)) {// 券id
                            request.mUrlParams.put("coupon_id", params.couponName);
                        }
                        if (!TextUtils.isEmpty(params.startTime)) {//排序
                            request.mUrlParams.put("sort", params.startTime);
                        }
                        request.mUrlParams.put("page", params.pageSize);
                        request.setRequestListener(requestListener);
                        addRequestToQueue(request);
                    }
                });
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    };
}
