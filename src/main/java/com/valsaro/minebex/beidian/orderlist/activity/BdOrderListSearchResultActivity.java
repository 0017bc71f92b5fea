/*
 * Shows a paged list of order search results for the keyword passed in the launch intent, and
 * closes at once when that keyword is empty. onCreate builds a HotPlugComponent from the order
 * list converter, renderer and holder registrar, wraps an OrderListAdapter in an AdapterWrapper,
 * and wires pull-to-refresh and auto load-more to requestList; onPostCreate requests the first
 * page. requestList allows one request in flight at a time. Its callback turns each page into
 * ItemCell rows, collects them in cells, and updates pageNum, hasMore and isEmptyResult.
 * onComplete hands cells to the adapter, toggles the end-of-list hint and shows the empty state
 * when the first page had no rows.
 */
package com.valsaro.minebex.beidian.orderlist.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.beidian.orderlist.request.GetOrderListSearchResultRequest;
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
import com.valsaro.minebex.utils.ActivityJumper;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;

import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "Core", value = "bd/trade/order_search_result", version = "5.6.02", login = true)
@TrackingConfig(name = "订单搜索结果")
public class BdOrderListSearchResultActivity extends BdBaseActivity {


    private EmptyView placeholderView;
    /**
     * Footer added below the list; it holds tipView, the end-of-results hint.
     */
    private View footerView;
    private ListView listView;
    private Unbinder unbinder;

    /**
     * Most recent request; requestList ignores new calls while it is unfinished, so at most one
     * page load runs at a time.
     */
    private GetOrderListSearchResultRequest listRequest;

    /**
     * Built once in onCreate and shared with OrderListAdapter; onSuccess asks it for the Renderer
     * service.
     */
    HotPlugComponent hotpotManager;



    /**
     * Filled by ButterKnife.bind in onCreate and cleared on unbind, so it is only usable between
     * those two calls.
     */
    @BindView(R.id.order_list_lv)
    AutoLoadMoreListView mAutoLoadMoreListView;
    @BindView(R.id.order_list_empty_view)
    EmptyView mEmptyView;
    /**
     * Hint inside footerView; onComplete shows it when hasMore is false and hides it otherwise.
     */
    TextView tipView;
    /**
     * Set as the ListView adapter; its inner adapter field holds the OrderListAdapter that
     * onComplete refills.
     */
    AdapterWrapper adapter;

    /**
     * Required "search_key" extra, sent as the search keyword with every page.
     */
    private String searchKey;

    /**
     * Optional "from_type" extra sent as the source type, falling back to "my_shop" when missing
     * or empty.
     */
    private String fromType;
    /**
     * Next 1-based page to request; reset to 1 on refresh and advanced only after a page returns
     * rows.
     */
    int pageNum = 1;
    /**
     * Read by canLoadMore; once false, auto load-more stops until the next refresh sets it back to
     * true.
     */
    public boolean hasMore = true;

    /**
     * Every row loaded since the last first page, in page order; the adapter is given this whole
     * list on each update.
     */
    List<ItemCell> cells = new ArrayList<>();

    // 首页请求没有任何结果时展示空页面
    public boolean isEmptyResult = false;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        searchKey = getIntent().getStringExtra("search_key");
        // Without a keyword the screen closes; returning here skips binding, which is why
        // onDestroy checks unbinder for null.
        if (TextUtils.isEmpty(searchKey)) {
            finish();
            return;
        }

        fromType = getIntent().getStringExtra("from_type");
        if (TextUtils.isEmpty(fromType)) {
            fromType = "my_shop";
        }

        useToolBarHelper(false);
        setContentView(R.layout.business_bd_orderlist_searchresult_layout);

        HBTopbar mTopbar = (HBTopbar) CommonUtil.findActivityViewById(BdOrderListSearchResultActivity.this, R.id.top_bar);
        mTopbar.setLeftIcon(R.drawable.ic_navibar_backarrow, v -> finish());


        unbinder = ButterKnife.bind(this,this);
        HotPlugComponent.Builder builder = new HotPlugComponent.Builder();
        builder.provider = new OrderListConverter();
        builder.renderer = new IdentityCellConverter();
        builder.initializer = new ListHolderRegistrar();
        hotpotManager =  builder.build();

        OrderListAdapter orderListAdapter = new OrderListAdapter(this, hotpotManager);
        // onComplete reads the wrapper's adapter field and refreshes only when it is an
        // OrderListAdapter, so this assignment is what makes updates visible.
        adapter = new AdapterWrapper(this);
        adapter.adapter =  orderListAdapter;

        placeholderView = new EmptyView(this);
        footerView = getLayoutInflater().inflate(R.layout.recommend_footer, null, false);
        tipView = footerView.findViewById(R.id.tv_tip);
        listView = mAutoLoadMoreListView.getRefreshableView();
        listView.setEmptyView(mEmptyView);
        // The footer is added before setAdapter, the order that older Android releases require for
        // ListView footers.
        listView.addFooterView(footerView);

        listView.setAdapter(adapter);
        mAutoLoadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull always restarts from page 1.
                requestList(REFRESH);
            }
        });
        mAutoLoadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                // Once a page comes back empty this returns false and the helper stops asking for
                // more.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                requestList(MORE);
            }
        });
    }

    @Override
    public void onPostCreate(Bundle icicle) {
        super.onPostCreate(icicle);
        // First load, run after onCreate has wired the views and listeners.
        requestList(REFRESH);
    }




    /**
     * Request tags are compared with equals in requestList and its callback; any other value
     * neither resets paging nor completes a list indicator.
     */
    private static final String REFRESH = "刷新";

    private static final String MORE = "more";

    public final void requestList(final String requestType) {
        // Calls that arrive while a request is running are dropped, not queued: a pull to refresh
        // during a load-more does nothing.
        if (listRequest != null && !listRequest.isFinished)
            return;

        final boolean isRefresh = requestType.equals(REFRESH);
        // A refresh resets paging before the request is built, so the page sent below is 1.
        if (isRefresh) {
            pageNum = 1;
            hasMore = true;
            mEmptyView.showLoading();
        }
        // Captured when the request is made, so the callback clears cells for this page even
        // though pageNum changes later. For example, a refresh sends page 1 with first page true;
        // 10 rows arrive, cells is cleared and refilled, and pageNum becomes 2. The next MORE
        // request then has first page false and appends.
        final boolean isFirstPage = pageNum == 1;
        listRequest = new GetOrderListSearchResultRequest();
        listRequest.setPage(pageNum);
        listRequest.searchKeyword(searchKey);
        listRequest.sourceType(fromType);
        listRequest.setRequestListener(new ResultCallback<OrderListModel>() {

            @Override
            public void onError(Exception error) {
                // A failed refresh shows a retry action in the empty view that restarts from page
                // 1. A failed load-more only reports the failure and leaves pageNum unchanged, so
                // the same page is requested again.
                if (requestType.equals(REFRESH)) {
                    mEmptyView.showLoadFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestList(REFRESH);
                        }
                    });
                    mAutoLoadMoreListView.onRefreshComplete();
                } else {
                    if (requestType.equals(MORE))
                        mAutoLoadMoreListView.onLoadMoreFailed();
                }
            }

            @Override
            public void onSuccess(OrderListModel result) {
                hotpotManager.getService(Converter.class);
                // The converter gets the first-page flag; only its middleCells section goes into
                // the list.
                List<ItemCell> itemCells = OrderListConverter.convert(result,isFirstPage).middleCells;
                if (itemCells != null) {
                    // The cast relies on the Renderer service being an IdentityCellConverter; any
                    // other type would throw ClassCastException.
                    IdentityCellConverter renderer = (IdentityCellConverter) hotpotManager.getService(Renderer.class);
                    if (renderer != null) {
                        itemCells = IdentityCellConverter.convert(itemCells);
                    }
                    if (isFirstPage) {
                        cells.clear();
                    }
                    cells.addAll(itemCells);
                }
                // Pages of 10, 10 and 0 rows end with pageNum 3 and hasMore false; a null result
                // also stops paging.
                if(itemCells != null && !itemCells.isEmpty()){
                    pageNum++;
                }else{
                    hasMore = false;
                }
                // Only an empty first page counts as an empty result; an empty later page just
                // ends paging.
                if(isFirstPage && (itemCells == null || itemCells.size() == 0)) {
                    isEmptyResult = true;
                } else {
                    isEmptyResult = false;
                }
                // Ends the pull indicator or load-more footer that started this request.
                if (requestType.equals(REFRESH)) {
                    mAutoLoadMoreListView.onRefreshComplete();
                } else {
                    if (requestType.equals(MORE))
                        mAutoLoadMoreListView.onLoadMoreCompleted();
                }



            }

            @Override
            public void onComplete() {
                // The local name shadows the field. The adapter gets the full cells list, not just
                // this page, and then the wrapper is notified.
                AdapterWrapper wrapper = adapter;
                BaseAdapter adapter = wrapper.adapter;
                if (adapter instanceof OrderListAdapter) {
                    ((OrderListAdapter) adapter).setItems(cells);
                    wrapper.notifyDataSetChanged();
                }
                if(hasMore){
                    tipView.setVisibility(View.GONE);
                }else{
                    tipView.setVisibility(View.VISIBLE);
                }
                // The empty state offers a button that opens home tab 0.
                if(isEmptyResult){
                    mEmptyView.showStatus(-3, -1,R.string.order_search_result_empty,R.string.go_to_home,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityJumper.startHomeTab(BdOrderListSearchResultActivity.this, 0);
                                }
                            } );
                }
            }

        });
        addRequestToQueue(listRequest);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null when onCreate returned early, and it is cleared after use so unbind
        // runs only once.
        if(unbinder != null){
            unbinder.unbind();
            unbinder = null;
        }
    }
}
