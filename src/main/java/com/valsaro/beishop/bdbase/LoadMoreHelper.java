/*
 * Connects the list view's auto load-more hook to a PagedListLoader: loading is offered while its
 * hasMore flag is set, and each trigger sends the next request.
 */
package com.valsaro.beishop.bdbase;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

class LoadMoreHelper extends AutoLoadMoreListView.OnLoadMoreHelper {
    final PagedListLoader loader;

    LoadMoreHelper(PagedListLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean canLoadMore() {
        return loader.hasMore;
    }

    @Override
    public void onLoadMore() {
        loader.sendRequest();
    }
}
