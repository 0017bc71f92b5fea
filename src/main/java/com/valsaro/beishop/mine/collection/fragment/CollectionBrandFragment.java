/*
 * Shows the user's collected brands in a pull-to-refresh list that loads page by page.
 * onCreateView wires the views and the adapter, then starts the first load. Pull-to-refresh resets
 * page to 1 and reloads, and the adapter's load-more helper calls loadBrands again while hasMore
 * is true. The request callbacks and the helper share page and hasMore: each successful page
 * raises page by one, and a page-1 result replaces the adapter items instead of appending to them.
 */
package com.valsaro.beishop.mine.collection.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.adapter.CollectionBrandAdapter;
import com.valsaro.beishop.mine.collection.model.CollectionBrandList;
import com.valsaro.beishop.mine.collection.request.GetBrandResultRequest;

/**
 * 收藏夹的品牌列表
 */
public class CollectionBrandFragment extends BaseFragment {

    /* 分页数据的适配器 */
    CollectionBrandAdapter adapter;

    PullToRefreshRecyclerView refreshView;

    RecyclerView recyclerView;

    /* 空View */
    EmptyView emptyView;

    /* 当前页码 */
    int page = 1;

    /* 是否有更多数据 */
    boolean hasMore = false;

    public static CollectionBrandFragment newInstance() {
        return new CollectionBrandFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_collection_brand_list, container,
                false);
        refreshView = view.findViewById(R.id.ptr_brand);
        emptyView = view.findViewById(R.id.brand_emtpy_view);
        recyclerView = refreshView.getRefreshableView();

        adapter = new CollectionBrandAdapter(getActivity());
        // Load more is offered only while the last response reported more data; before any
        // response arrives, hasMore is false.
        adapter.loadMoreHelper = new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public void onLoadMore() {
                loadBrands();
            }

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }
        };
        refreshView.setOnRefreshListener(base -> onRefresh(base));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // The first load uses page 1, the field's starting value.
        loadBrands();

        return view;
    }

    private void onRefresh(PullToRefreshBase base) {
        // Resetting page first makes the success callback stop the refresh indicator and clear the
        // old items.
        page = 1;
        loadBrands();

    }

    /* 加载收藏品牌列表 */
    final void loadBrands() {
        GetBrandResultRequest request = new GetBrandResultRequest();
        request.setRequestListener(new ResultCallback() {
            // Set from the response so onComplete can tell a real empty list from an absent
            // result; it stays false when the result is null.
            private boolean success;

            @Override
            public void onSuccess(Object o) {
                CollectionBrandList result = (CollectionBrandList) o;
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                if (result != null) {
                    success = result.mSuccess;
                    // With no item list the callback returns before the refresh indicator is
                    // stopped or page advances, so the same page is requested next time.
                    if (result.mBrandItems == null) {
                        return;
                    }
                    if (page == 1) {
                        refreshView.onRefreshComplete();
                        adapter.clearItems();
                    }
                    // Advances after each page, so after a refresh the next load-more call asks
                    // for page 2.
                    page += 1;
                    adapter.items.addAll(result.mBrandItems);
                    adapter.notifyDataSetChanged();
                    hasMore = result.mHasMore;
                }
            }

            @Override
            public void onComplete() {
                // The empty message appears only when the server reported success and the adapter
                // holds no items, for example a page-1 response with an empty list.
                if (success && adapter.getItems().isEmpty()) {
                    emptyView.showMessageWithButton("暂无收藏的品牌", "", "", null);
                }
                adapter.onLoadComplete();
            }

            @Override
            public void onError(Exception e) {
                refreshView.onRefreshComplete();
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // The retry button reloads the page that failed, because page was not advanced.
                emptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadBrands();
                    }
                });
            }
        });
        request.setPage(page);
        addRequestToQueue(request);
    }

}
