/*
 * Drives page-by-page loading of a list into a PageRecyclerViewAdapter. sendRequest asks the
 * RequestProvider for the next request and, when wrapping is on, puts a DelegatingListener in
 * front of the request's own callback. That listener clears the adapter on page 1, appends each
 * non-empty page, advances page, updates hasMore, and shows a retry view when the first page
 * fails. page, hasMore and the views are shared between these callbacks and the retry click
 * handler.
 */
package com.valsaro.beishop.bdbase;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.views.EmptyView;

import java.util.List;

public final class PagedListLoader {
    public interface RequestProvider {
        public BaseApiRequest createRequest();
    }

    public interface ListProvider {
        public List getItems();
    }

    private RequestProvider requestProvider;
    PageRecyclerViewAdapter adapter;
    EmptyView emptyView;
    /**
     * Page counter; 1 marks a first-page load, and it grows by one after each non-empty result.
     */
    int page;
    boolean hasMore;
    ListProvider listProvider;
    private boolean wrapListener;
    PullToRefreshBase refreshView;

    final void sendRequest() {
        // A null request sends nothing and changes no state.
        BaseApiRequest request = requestProvider.createRequest();
        if (request != null) {
            // Without wrapping, the request keeps its own listener and none of the paging or
            // empty-view updates below happen.
            if (wrapListener) {
                // 包装原有回调，额外处理分页和空视图
                request.setRequestListener(new DelegatingListener(request.getRequestListener()));
            }
            NetClient.enqueue2(request);
        }
    }

    final class DelegatingListener implements ResultCallback {
        private ResultCallback delegate;

        public DelegatingListener(ResultCallback delegate) {
            this.delegate = delegate;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void onSuccess(Object result) {
            // The original callback runs first, so a ListProvider sees whatever the delegate
            // changed.
            if (delegate != null) {
                delegate.onSuccess(result);
            }
            List data = null;
            if (listProvider != null) {
                data = listProvider.getItems();
            } else {
                if (result instanceof List) {
                    data = (List) result;
                } else if (result instanceof ListContainer) {
                    data = ((ListContainer) result).getList();
                } else {
                    // A result that is neither a List nor a ListContainer leaves page, hasMore and
                    // the adapter untouched, and onLoadComplete is not called.
                    return;
                }
            }
            if (page == 1) {
                adapter.clearItems();
            }
            if (data != null && !data.isEmpty()) {
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                page += 1;
                adapter.addAll(data);
                if (result instanceof BdPageModel) {
                    // Example: page 1 with 20 items clears the adapter, adds them and moves page
                    // to 2; hasMore then follows BdPageModel, and for other result types keeps its
                    // earlier value.
                    hasMore = ((BdPageModel) result).mHasMore;
                }
            } else {
                // An empty or null page ends paging but leaves page unchanged.
                hasMore = false;
            }
            adapter.onLoadComplete();
        }

        @Override
        public final void onError(Exception e) {
            if (delegate != null) {
                delegate.onError(e);
            }
            // The retry view appears only for a failed first page; later pages only report the
            // failure to the adapter.
            if (page == 1) {
                if (emptyView != null) {
                    emptyView.showLoadFailed(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Retry restarts from page 1 and shows the loading state only when the
                            // adapter holds no rows.
                            page = 1;
                            hasMore = true;
                            if (adapter.getDataCount() == 0) {
                                if (emptyView != null) {
                                    emptyView.showLoading();
                                }
                            }
                            sendRequest();
                        }
                    });
                }
            }
            adapter.onLoadFailed();
        }

        @Override
        public final void onComplete() {
            if (delegate != null) {
                delegate.onComplete();
            }
            if (refreshView != null) {
                refreshView.onRefreshComplete();
            }
        }
    }
}
