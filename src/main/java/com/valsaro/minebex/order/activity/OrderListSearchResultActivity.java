/*
 * Shows paged order search results for the keyword passed in the "search_key" extra, and closes at
 * once when that keyword is empty. onCreate builds a HotPlugComponent from OrderListConverter,
 * IdentityCellConverter and ListHolderRegistrar, and puts an OrderListAdapter inside an
 * AdapterWrapper. It also connects pull-to-refresh and auto load-more to requestData. requestData
 * allows one request at a time and sends the current pageIndex with the keyword. Its callback
 * converts each page into ItemCells and adds them to items, then either advances pageIndex or
 * clears hasMore. onComplete gives items to the adapter and sets the footer tip and empty-state
 * view from hasMore and noResult.
 */
package com.valsaro.minebex.order.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.service.Renderer;
import com.valsaro.minebex.hbhotplugui.core.Converter;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.order.adapter.AdapterWrapper;
import com.valsaro.minebex.order.adapter.OrderListAdapter;
import com.valsaro.minebex.order.hotpotui.convert.IdentityCellConverter;
import com.valsaro.minebex.order.hotpotui.convert.ListHolderRegistrar;
import com.valsaro.minebex.order.hotpotui.convert.OrderListConverter;
import com.valsaro.minebex.order.model.OrderListModel;
import com.valsaro.minebex.order.request.GetOrderListSearchResultRequest;
import com.valsaro.minebex.utils.ActivityJumper;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reachable through the "bb/trade/order_search_result" route, and the route requires a logged-in
 * user.
 */
@Router(bundleName = "Core", value = {"bb/trade/order_search_result"}, version = "5.6.02", login = true)
@TrackingConfig
public class OrderListSearchResultActivity extends BaseSwipeBackActivity {

    // Filled by ButterKnife.bind in onCreate, through OrderListSearchResultActivity_ViewBinding,
    // and set back to null when onDestroy unbinds.
    @BindView(R.id.order_list_lv)
    AutoLoadMoreListView mAutoLoadMoreListView;
    @BindView(R.id.order_list_empty_view)
    EmptyView mEmptyView; // 空view

    // 1-based page number sent with the next request. A refresh resets it to 1, and it grows only
    // after a page that returned cells.
    int pageIndex = 1;
    // Read by canLoadMore to allow or block auto loading. It is cleared when a page comes back
    // null or empty, set again on refresh, and the footer tip is shown while it is false.
    public boolean hasMore = true;
    // Every cell loaded since the last first-page success. A first page clears it, later pages
    // append to it, and onComplete gives the whole list to the adapter.
    List<ItemCell> items = new ArrayList<>();
    private ListView listView;
    private Unbinder unbinder;
    // The most recently sent request. requestData reads its isFinished flag to tell whether a load
    // is still in flight.
    private GetOrderListSearchResultRequest request;
    private EmptyView localEmptyView;
    private View footerView;
    // Tip inside the list footer, visible only once hasMore is false.
    TextView footerTipView;
    // Set when the first page returns no cells. onComplete then shows the empty-result status with
    // a link back to home.
    public boolean noResult = false;

    private String searchKey;

    AdapterWrapper adapter;

    HotPlugComponent hotPotEngine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a keyword there is nothing to search, so the activity finishes before any layout
        // is inflated. The return stops the rest of onCreate from running.
        searchKey = getIntent().getStringExtra("search_key");
        if (TextUtils.isEmpty(searchKey)) {
            finish();
            return;
        }
        useToolBarHelper(false);
        setContentView(R.layout.business_orderlist_searchresult_layout);
        HBTopbar hbTopBar = (HBTopbar) CommonUtil.findActivityViewById(this, R.id.top_bar);
        hbTopBar.setLeftIcon(R.drawable.ic_navibar_backarrow, (view) -> OrderListSearchResultActivity.this.finish());
        // Must come after setContentView so the bound ids can be found in the layout. The returned
        // unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(OrderListSearchResultActivity.this, OrderListSearchResultActivity.this);

        // One engine instance is shared: the adapter receives it, and onSuccess asks it for its
        // Renderer service.
        HotPlugComponent.Builder factoryBuilder = new HotPlugComponent.Builder();
        factoryBuilder.provider = new OrderListConverter();
        factoryBuilder.renderer = new IdentityCellConverter();
        factoryBuilder.initializer = new ListHolderRegistrar();
        hotPotEngine = factoryBuilder.build();

        OrderListAdapter listAdapter = new OrderListAdapter(this,hotPotEngine);
        // The real adapter is stored in the wrapper's field. onComplete checks that field is an
        // OrderListAdapter before giving it items.
        adapter = new AdapterWrapper(this);
        adapter.adapter = listAdapter;

        localEmptyView = new EmptyView(this);
        footerView = getLayoutInflater().inflate(R.layout.recommend_footer, null, false);
        footerTipView = footerView.findViewById(R.id.tv_tip);
        // The footer is added before setAdapter, which older Android ListView versions require for
        // footer views.
        listView = mAutoLoadMoreListView.getRefreshableView();
        listView.setEmptyView(mEmptyView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        // A pull gesture restarts loading from page 1.
        mAutoLoadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData("刷新");
            }
        });
        // The list calls canLoadMore, which returns hasMore, before calling onLoadMore. Once the
        // last page is reached, no further "more" requests are made.
        mAutoLoadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                requestData("more");
            }
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has bound the list and empty view, so the first refresh can show
        // loading in mEmptyView.
        requestData("刷新");
    }

    // loadType is "刷新" for a reload from page 1 or "more" for the next page. Each value picks
    // which list widget completion is signalled when the result arrives.
    public final void requestData(final String loadType) {
        // While a request is unfinished, new calls are dropped. A dropped refresh still calls
        // onRefreshComplete so the pull header does not keep spinning.
        if (request != null && !request.isFinished) {
            if (loadType.equals("刷新")) {
                mAutoLoadMoreListView.onRefreshComplete();
            }
            return;
        }
        final boolean isFirstPage;
        // A refresh resets paging and shows the loading state in the empty view before the request
        // is sent.
        if (loadType.equals("刷新")) {
            pageIndex = 1;
            hasMore = true;
            isFirstPage = true;
            mEmptyView.showLoading();
        } else {
            // A "more" load counts as a first page only if no page has succeeded since the last
            // refresh. For example, if page 1 failed, pageIndex is still 1, so this result
            // replaces items.
            isFirstPage = pageIndex == 1;
        }

        // A new request is made for every call. The callback keeps loadType and isFirstPage as
        // they were when the request was sent.
        request = new GetOrderListSearchResultRequest();
        request.setPage(pageIndex);
        request.setKeyword(searchKey);

        request.setRequestListener(new ResultCallback<OrderListModel>() {
            @Override
            public void onSuccess(OrderListModel result) {
                hotPotEngine.getService(Converter.class);
                // Only the middleCells of the converted response are kept. isFirstPage is passed
                // through to the converter.
                List<ItemCell> ps = OrderListConverter.convert(result, isFirstPage).middleCells;
                if (ps!=null) {
                    IdentityCellConverter renderer = (IdentityCellConverter) hotPotEngine.getService(Renderer.class);
                    if (renderer != null) {
                        ps = IdentityCellConverter.convert(ps);
                    }
                    // A first page replaces the accumulated cells and later pages append. For
                    // example, 10 cells then 5 cells leaves items at 15 and pageIndex at 3.
                    if (isFirstPage) {
                        items.clear();
                    }
                    items.addAll(ps);
                }
                // A null or empty page ends paging. Otherwise the next "more" call asks for the
                // following page.
                if (ps == null || ps.isEmpty()) {
                    hasMore = false;
                } else {
                    pageIndex++;
                }

                // An empty later page only ends paging. noResult is set only when the first page
                // itself is empty.
                if (isFirstPage && (ps == null || ps.size() == 0)) {
                    noResult = true;
                } else {
                    noResult = false;
                }
                // Stops whichever indicator started this load: the refresh header or the load-more
                // footer.
                if (loadType.equals("刷新")) {
                    mAutoLoadMoreListView.onRefreshComplete();
                } else if (loadType.equals("more")) {
                    mAutoLoadMoreListView.onLoadMoreCompleted();
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed refresh shows a retry action that reruns the refresh. A failed
                // load-more leaves pageIndex unchanged, so retrying requests the same page again.
                if (loadType.equals("刷新")) {
                    mEmptyView.showLoadFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestData("刷新");
                        }
                    });
                    mAutoLoadMoreListView.onRefreshComplete();
                } else if (loadType.equals("more")) {
                    mAutoLoadMoreListView.onLoadMoreFailed();
                }
            }

            @Override
            public void onComplete() {
                // Gives the whole accumulated list to the wrapped adapter and redraws, instead of
                // adding only the new page.
                if (adapter.adapter instanceof OrderListAdapter) {
                    ((OrderListAdapter) adapter.adapter).setItems(items);
                    adapter.notifyDataSetChanged();
                }
                if (hasMore) {
                    footerTipView.setVisibility(View.GONE);
                } else {
                    footerTipView.setVisibility(View.VISIBLE);
                }
                if (noResult) {
                    // The empty-result status has a button that opens home tab 0.
                    mEmptyView.showStatus(-3, -1, R.string.order_search_result_empty, R.string.go_to_home, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityJumper.startHomeTab(OrderListSearchResultActivity.this, 0);
                        }
                    });
                }
            }
        });
        addRequestToQueue(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null when onCreate finished early for a missing keyword, so the check
        // avoids unbinding twice or unbinding nothing.
        if (unbinder != null){
            unbinder.unbind();
            unbinder = null;
        }
    }
}
