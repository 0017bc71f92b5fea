/*
 * Shows the paged list of after-sale refund records. Page 1 is reloaded on every resume, on
 * pull-down, on a CartResponses.EmptyB event, on the retry button and on an OK result for request
 * code 1001; the next page is appended when the list reaches its end. loadFirstPage and onLoadMore
 * share one refundRequest field, and each first finishes any unfinished request before queuing its
 * own. RefreshCallback replaces the list and resets page to 1, LoadMoreCallback appends and
 * advances page, and both set hasMore by comparing the loaded count with the server total. A
 * back-to-top button appears on upward scrolls once the list is far enough down.
 */
package com.valsaro.minebex.aftersale.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.aftersale.adapter.OrderRefundAdapter;
import com.valsaro.minebex.aftersale.model.OrderRefund;
import com.valsaro.minebex.aftersale.model.OrderRefundList;
import com.valsaro.minebex.aftersale.request.GetOrderRefundListRequest;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model2.CartResponses;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后页
 */
public class AftersaleRecordFragment extends BaseFragment {
    private LinearLayout headerView;
    private EmptyView emptyView;

    /**
     * The adapter holds this same list instance, so callbacks change it in place and then call
     * notifyDataSetChanged.
     */
    private List<OrderRefund> refunds = new ArrayList<>();
    private OrderRefundAdapter adapter;

    private AutoLoadMoreListView refreshList;//带有下拉刷新和上拉加载更多的ListView
    ListView listView;//带有加载更多的ListView

    /**
     * The single current request, whether a refresh or a load-more.
     */
    GetOrderRefundListRequest refundRequest;
    /**
     * 售后入口
     */
    String source;

    /**
     * Last page loaded successfully; load-more asks for page + 1 and only advances it on success,
     * so a failed load retries the same page.
     */
    int page = 1;
    int pageSize = 10;
    boolean hasMore;//是否能加载更多
    /**
     * 返回顶部的按钮
     */
    View backToTopButton;

    private ResultCallback<OrderRefundList> refreshCallback = new RefreshCallback();

    ResultCallback<OrderRefundList> loadMoreCallback = new LoadMoreCallback();

    /**
     * Stores source under "from_source", which onCreate reads back.
     */
    public static AftersaleRecordFragment newInstance(String source) {
        AftersaleRecordFragment fragment = new AftersaleRecordFragment();
        Bundle args = new Bundle();
        args.putString("from_source", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.activity_aftersale_record, container, false);
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshList = (AutoLoadMoreListView) findViewById(R.id.listview);
        // Only pull-down refresh is enabled here; more pages come from the load-more helper on the
        // inner list.
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        backToTopButton = findViewById(R.id.img_back_top);

        listView = refreshList.getRefreshableView();
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The ListView shows the empty view itself whenever the adapter has no rows.
        listView.setEmptyView(emptyView);

        TextView noticeView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_header_notice, null);
        noticeView.setText("如要申请售后，可以在\"全部订单->订单详情\"中申请");
        noticeView.setVisibility(View.VISIBLE);
        headerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_header_listview, listView, false);
        // Two header rows come before the records: headerView, then the notice, added as not
        // selectable. Both shift list positions by two.
        listView.addHeaderView(headerView);
        listView.addHeaderView(noticeView, null, false);

        adapter = new OrderRefundAdapter(getActivity(), refunds);
        listView.setAdapter(adapter);

        ((AutoLoadMoreListView.LoadMoreListView) listView).setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // Example: with page 2 loaded this requests page 3; any unfinished request, a
                    // refresh included, is finished first.
                    if (refundRequest != null && !refundRequest.isFinished)
                        refundRequest.finish();
                    refundRequest = new GetOrderRefundListRequest();
                    refundRequest.setFromSource(source);
                    refundRequest.setPage(page + 1);
                    refundRequest.setPageSize(pageSize);
                    refundRequest.setRequestListener(loadMoreCallback);
                    addRequestToQueue(refundRequest);
                }
            }
        });
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        MotionTrackListView.DirectionListener directionListener = new MotionTrackListView.DirectionListener() {

            @Override
            public void onScrollUp() {
                // The two headers count in this position, so the button appears once the fourth
                // record or a later one is the first visible row.
                if (listView.getFirstVisiblePosition() > 4) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollDown() {
                backToTopButton.setVisibility(View.GONE);

            }
        };

        MotionTrackListView.DirectionScrollListener directionScrollListener = new MotionTrackListView.DirectionScrollListener(
                directionListener);
        listView.setOnScrollListener(directionScrollListener);
        backToTopButton.setVisibility(View.GONE);
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the first header, the very top of the list.
                listView.setSelection(0);
                backToTopButton.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to "my_shop" when the fragment was created without arguments.
        if (getArguments() != null) {
            source = getArguments().getString("from_source");
        } else {
            source = "my_shop";
        }
        // Registers this fragment only once; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1, so the list reflects changes made on other screens.
        loadFirstPage();
    }

    void loadFirstPage() {
        if (refundRequest != null && !refundRequest.isFinished)
            refundRequest.finish();

        // Cleared so load-more stays off until the new page 1 sets it from the fresh total.
        hasMore = false;
        refundRequest = new GetOrderRefundListRequest();
        refundRequest.setFromSource(source);
        refundRequest.setPage(1);
        refundRequest.setPageSize(pageSize);
        refundRequest.setRequestListener(refreshCallback);
        addRequestToQueue(refundRequest);
        emptyView.showLoading();
    }

    /**
     * Under EventBus's naming rule, this runs on the main thread for each posted EmptyB event and
     * reloads page 1.
     */
    public void onEventMainThread(CartResponses.EmptyB event) {
        loadFirstPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Only request code 1001 with RESULT_OK triggers a reload; other results are ignored.
        if (requestCode == 1001) {
            loadFirstPage();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private class RefreshCallback implements ResultCallback<OrderRefundList> {

        @Override
        public void onSuccess(OrderRefundList result) {
            if (result != null) {
                // Example: with a total of 23, page 1 leaves 10 < 23 so hasMore is true, after
                // page 2 20 < 23 stays true, and after page 3 23 is not < 23 so loading stops.
                page = 1;
                refunds.clear();
                refunds.addAll(result.mOrderRefundList);
                adapter.notifyDataSetChanged();
                hasMore = refunds.size() < result.mCount;
                // The empty message is shown only after a successful empty result; a null result
                // changes nothing here.
                if (refunds.isEmpty()) {
                    emptyView.showStatusWithImage(R.drawable.ic_empty_list, "暂无售后记录", "如果需要，售后入口在\"订单详情\"中哦~", "", null);
                }
            }
        }

        @Override
        public void onComplete() {
            refreshList.onRefreshComplete();
            // Runs after both success and error, ending the pull-down spinner and rebuilding the
            // activity's options menu.
            getActivity().invalidateOptionsMenu();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            com.dovar.dtoast.c.a(getContext(), MinebexApp.getApplication().getResources().getText(R.string.aftersale_refund_record_load_failed).toString());
            // The retry button reloads page 1 and shows the loading state again.
            emptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                    emptyView.showLoading();
                }
            });
        }
    }

    private class LoadMoreCallback implements ResultCallback<OrderRefundList> {

        @Override
        public void onSuccess(OrderRefundList result) {
            if (result != null) {
                // Advanced only here, so page always equals the last page appended.
                page++;
                refunds.addAll(result.mOrderRefundList);
                adapter.notifyDataSetChanged();
                // Same hasMore rule as a refresh, applied to the running total of loaded records.
                hasMore = refunds.size() < result.mCount;
                ((AutoLoadMoreListView.LoadMoreListView) listView).onLoadMoreCompleted();
            }
        }

        @Override
        public void onComplete() {
            // Clears the outer control's load-more state after success or error, while onSuccess
            // and onError signal the inner list.
            refreshList.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            // page is left unchanged, so the next attempt asks for the same page again.
            handleException(e);
            ((AutoLoadMoreListView.LoadMoreListView) listView).onLoadMoreFailed();
            com.dovar.dtoast.c.a(getContext(), MinebexApp.getApplication().getResources().getText(R.string.aftersale_refund_record_load_failed).toString());
        }
    }
}
