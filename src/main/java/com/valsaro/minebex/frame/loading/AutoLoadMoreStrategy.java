/*
 * Passes load-more completion and failure to an AutoLoadMoreListView; show and hide do nothing,
 * and a null list view makes every call a no-op.
 */
package com.valsaro.minebex.frame.loading;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

public final class AutoLoadMoreStrategy extends LoadingStrategy {
    private AutoLoadMoreListView listView;

    public AutoLoadMoreStrategy(AutoLoadMoreListView listView) {
        this.listView = listView;
    }

    @Override
    public void show() {
    }

    @Override
    public void onDataLoaded(Object response) {
        if (listView != null) {
            listView.onLoadMoreCompleted();
        }
    }

    @Override
    public void hide() {
    }

    @Override
    public void onLoadFailed() {
        if (listView != null) {
            listView.onLoadMoreFailed();
        }
    }

}
