/*
 * Variant of ListViewStrategy that shows the paged list in a pull-to-refresh RecyclerView. It
 * keeps the parent's paging state, refresh and destroy, but createView builds its own layout and
 * hands items to a PageRecyclerViewAdapter instead of a BaseListAdapter. That adapter also
 * receives refresh notifications and holds the load-more helper.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.basesdk.R;
import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.recyclerview.GridHeaderSpanSizeLookup;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewStrategy<D, M> extends ListViewStrategy<D, M> {
    public PullToRefreshRecyclerView recyclerRefreshView;
    public RecyclerView recyclerView;
    public PageRecyclerViewAdapter<D> recyclerAdapter;

    /**
     * The createView below never calls this; items go through createRecyclerAdapter instead.
     */
    @Override
    protected final BaseListAdapter<D> createAdapter() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {

        View rootView;
        if (container == null) {
            rootView = inflater.inflate(R.layout.page_load_more_recycler, null);
        } else {
            rootView = inflater.inflate(R.layout.page_load_more_recycler, container, false);
        }

        recyclerRefreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.auto_load);
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        recyclerView = recyclerRefreshView.getRefreshableView();
        backToTopButton = (BackToTopButton) rootView.findViewById(R.id.back_top);

        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        // For a grid, a GridHeaderSpanSizeLookup built on the RecyclerView is installed before the
        // manager is attached; other managers, or null, are set unchanged.
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            final GridHeaderSpanSizeLookup lookup = new GridHeaderSpanSizeLookup(recyclerView);
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(lookup);
        }

        recyclerView.setLayoutManager(layoutManager);

        recyclerAdapter = createRecyclerAdapter();
        // createRecyclerAdapter must return non-null, as the adapter is used at once here.
        recyclerAdapter.attachScrollListener(recyclerView);

        // The header goes to the adapter, since RecyclerView keeps no header list of its own.
        View header = createHeaderView(inflater, recyclerView);
        if (header != null) {
            recyclerAdapter.setHeaderView(header);
        }


        // dataList is taken from the adapter so the inherited refresh has its null guard and
        // emptiness check; when the adapter has none, a new empty list is created and passed to
        // addAll.
        dataList = recyclerAdapter.getItems();
        if (dataList == null) {
            dataList = new ArrayList<>();
            recyclerAdapter.addAll(dataList);
        }

        recyclerView.setAdapter(recyclerAdapter);

        recyclerRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refresh();
            }
        });

        // Same load-more rules as ListViewStrategy, but set on the adapter's loadMoreHelper field
        // rather than on the refresh view.
        recyclerAdapter.loadMoreHelper = new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                LoadingRequest<M> request = createRequest(currentPage);
                if (request != null) {
                    request.setLoadingType(2);
                    request.setRequestListener(requestListener);
                    requestHandler.addRequest(request);
                }
            }
        };

        requestListener = createResponseListener();

        // Makes the adapter the RefreshCallback, so every refresh calls its onRefresh2 before
        // resetting paging.
        refreshCallback = recyclerAdapter;

        return rootView;
    }

    @Override
    public final PullToRefreshBase getRefreshView() {
        return recyclerRefreshView;
    }

    @Override
    protected ResultCallback<M> createResponseListener() {
        return new ResultCallback<M>() {

            @Override
            public final void onComplete() {

            }

            @Override
            @SuppressWarnings("unchecked")
            public final void onSuccess(M data) {
                // Items are extracted as in ListViewStrategy: a List or a ListContainer, otherwise
                // the response is ignored.
                List<D> result = null;
                if (data instanceof List) {
                    result = (List<D>) data;
                } else if (data instanceof ListContainer) {
                    result = ((ListContainer<D>) data).getList();
                } else {
                    return;
                }

                // Unlike the parent callback, items go straight into the adapter through
                // clearItems and addAll, and dataList is not written here.
                if (currentPage == 1) {
                    recyclerAdapter.clearItems();
                }

                // An empty page ends paging; otherwise currentPage advances, for example from 2 to
                // 3, and onDataLoaded runs after the items are added.
                if (result == null || result.isEmpty()) {
                    hasMore = false;
                } else {
                    currentPage++;
                    recyclerAdapter.addAll(result);
                    onDataLoaded(data);
                }
            }

            @Override
            public final void onError(Exception e) {

            }
        };
    }

    @Override
    public final PageComponent getAnalyse() {
        // Reports the recycler adapter, so the result is null before createView.
        return recyclerAdapter;
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract PageRecyclerViewAdapter<D> createRecyclerAdapter();
}
