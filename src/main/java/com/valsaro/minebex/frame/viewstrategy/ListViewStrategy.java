/*
 * Drives a paged list on a pull-to-refresh ListView with a load-more helper. createView wires the
 * adapter, both listeners and the response callback; refresh restarts at page 1 and load-more asks
 * for currentPage, and both queue their requests with that callback on the injected
 * RequestManager. The callback clears the list on page 1, appends non-empty pages and advances
 * currentPage, or stops paging on an empty one. createView and setRequestHandler must run before
 * the first request.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.basesdk.R;
import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.RequestManager;
import com.valsaro.minebex.frame.adapter.AnalyseProvider;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页面策略
 */
public abstract class ListViewStrategy<D, M> implements AnalyseProvider, ViewStrategy {

    protected ListView listView;

    protected BaseListAdapter<D> adapter;

    /**
     * Filled by the callback; null before createView and after destroy, which makes refresh return
     * early in those states.
     */
    protected List<D> dataList;

    protected BackToTopButton backToTopButton;

    private AutoLoadMoreListView refreshView;

    public EmptyView emptyView;

    public RequestManager requestHandler;

    /**
     * Set false by an empty or null page and back to true by refresh; canLoadMore reports it to
     * the list.
     */
    public boolean hasMore = true;

    /**
     * Next page to request: 1 after refresh and one higher after each non-empty page, so it is 3
     * once pages 1 and 2 have arrived.
     */
    public int currentPage = 1;

    public ResultCallback<M> requestListener;

    /**
     * Invoked at the start of refresh, before the paging state is reset.
     */
    protected RefreshCallback refreshCallback;

    @Override
    public PageComponent getAnalyse() {
        return adapter;
    }


    /**
     * Subclasses may replace this callback, as RecyclerViewStrategy does; createView stores the
     * result in requestListener.
     */
    protected ResultCallback<M> createResponseListener() {
        return new ResultCallback<M>() {

            @Override
            public final void onComplete() {

            }

            @Override
            @SuppressWarnings("unchecked")
            public final void onSuccess(M data) {
                List<D> result = null;
                // Only a List or a ListContainer yields items; null or any other response returns
                // without touching the list or the paging state.
                if (data instanceof List) {
                    result = (List<D>) data;
                } else if (data instanceof ListContainer) {
                    result = ((ListContainer<D>) data).getList();
                } else {
                    return;
                }

                // Clearing comes before the emptiness check, so a refresh that returns nothing
                // still leaves an empty list.
                if (currentPage == 1) {
                    dataList.clear();
                }

                // An empty or null page ends paging. On page 1 the adapter is told that the list
                // was cleared.
                if (result == null || result.isEmpty()) {
                    hasMore = false;
                    if (currentPage == 1) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Example: at page 1 with 20 items returned, currentPage becomes 2 and the
                    // next load-more asks for page 2.
                    currentPage++;
                    dataList.addAll(result);

                    // Runs only for non-empty pages, after the items are in dataList but before
                    // the adapter is notified.
                    onDataLoaded(data);

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public final void onError(Exception e) {

            }
        };

    }


    /**
     * 数据下载完毕,更新数据前会调用,data默认包含数据
     *
     * @param data 此返回结果
     */
    public void onDataLoaded(M data) {

    }

    /**
     * 创建视图
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {

        View rootView = null;

        // Without a container the layout is inflated with no parent; otherwise the container
        // supplies layout parameters and attachToRoot false leaves attaching the view to the
        // caller.
        if (container == null) {
            rootView = inflater.inflate(R.layout.page_load_more_list, null);
        } else {
            rootView = inflater.inflate(R.layout.page_load_more_list, container, false);
        }

        //初始化列表
        refreshView = (AutoLoadMoreListView) rootView.findViewById(R.id.auto_load);
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        listView = refreshView.getRefreshableView();
        backToTopButton = (BackToTopButton) rootView.findViewById(R.id.back_top);

        View headerView = createHeaderView(inflater, listView);

        // The header is added as unselectable and before setAdapter, as older ListView versions
        // require.
        if (headerView != null) {
            listView.addHeaderView(headerView, null, false);
        }

        //空视图
        listView.setEmptyView(emptyView);
        // The callback writes into dataList and then notifies the adapter; an adapter with no list
        // yet is given a new one through setItems.
        adapter = createAdapter();
        dataList = adapter.getItems();
        if (dataList == null) {
            dataList = new ArrayList<D>();
            adapter.setItems(dataList);
        }

        listView.setAdapter(adapter);

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    int realPosition = position - listView.getHeaderViewsCount();
                    if(realPosition >= 0 && realPosition < adapter.getCount()){
                        adapter.getItem(realPosition);
                    }

                } catch(Exception e){

                }


            }
        });

        // Load-more runs only while hasMore is true and requests currentPage with loading type 2;
        // a null request is skipped.
        refreshView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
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
        });

        requestListener = createResponseListener();

        return rootView;
    }

    protected abstract LoadingRequest<M> createRequest(int currentPage);

    protected abstract BaseListAdapter<D> createAdapter();

    /**
     * 创建头视图
     *
     * @param inflater
     * @param viewGroup
     * @return 头视图，没有则返回null
     */
    public View createHeaderView(LayoutInflater inflater, ViewGroup viewGroup) {
        return null;
    }

    /**
     * 下拉刷新回调
     */
    public interface RefreshCallback {
        public void onRefresh2();
    }

    @Override
    public final void refresh() {

        if (dataList == null) {
            return;
        }

        if (refreshCallback != null) {
            refreshCallback.onRefresh2();
        }

        // Paging is reset before createRequest so the subclass is asked for page 1; the list
        // itself is cleared only when page 1 answers.
        currentPage = 1;
        hasMore = true;

        LoadingRequest<M> request = createRequest(currentPage);
        if (request != null) {
            // Loading type 3 is set only while the list is empty; a refresh over items already
            // shown keeps the request's own type.
            if (dataList.isEmpty()) {
                request.setLoadingType(3);
            }
            request.setRequestListener(requestListener);
            requestHandler.addRequest(request);
        }

    }

    @Override
    public final EmptyView getEmptyView() {
        return emptyView;
    }

    /**
     * 页面销毁
     */
    @Override
    public final void destroy() {
        // destroy expects createView to have run, as it clears dataList without a null check;
        // afterwards getAnalyse returns null and refresh returns early.
        adapter = null;
        dataList.clear();
        dataList = null;
        requestListener = null;
    }

    @Override
    public PullToRefreshBase getRefreshView() {
        return refreshView;
    }

    /**
     * 注入Request
     */
    @Override
    public final void setRequestHandler(RequestManager requestHandler) {
        this.requestHandler = requestHandler;
    }

}
