/*
 * Chooses and defines how a load request displays progress: a dialog, a load-more footer or an
 * empty view. create maps the request's loading type to one concrete strategy, and each strategy
 * then receives show, onDataLoaded, onLoadFailed and hide. Types that match no case, or load-more
 * requests whose refresh view or adapter support neither form, get the shared NO_OP instance, so
 * callers never receive null.
 */
package com.valsaro.minebex.frame.loading;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.frame.FrameView;
import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.adapter.LoadMoreCallback;

import java.util.Map;

public abstract class LoadingStrategy {

    public static LoadingStrategy create(LoadingRequest request, Map<String, LoadingRequest> requests, FrameView frameView) {
        LoadingStrategy loadingStrategy = NO_OP;
        switch (request.getLoadingType()) {
            // 对话框加载
            case 1:
                // The dialog is obtained from the FrameView, and the shared request map lets the
                // strategy see other pending dialog requests.
                Dialog dialog = frameView.showLoading(request);
                loadingStrategy = new DialogLoadingStrategy(dialog, requests);
                break;
            // 下拉刷新控件的加载更多
            case 2:
                PullToRefreshBase<?> pullToRefreshView = frameView.getRefreshView();
                // An AutoLoadMoreListView is driven directly; a PullToRefreshRecyclerView only
                // through an adapter that implements LoadMoreCallback.
                if (pullToRefreshView instanceof AutoLoadMoreListView) {
                    loadingStrategy = new AutoLoadMoreStrategy((AutoLoadMoreListView) pullToRefreshView);
                } else if (pullToRefreshView instanceof PullToRefreshRecyclerView) {
                    PullToRefreshRecyclerView recyclerView = (PullToRefreshRecyclerView) pullToRefreshView;
                    RecyclerView.Adapter adapter = recyclerView.getRefreshableView().getAdapter();
                    if (adapter instanceof LoadMoreCallback) {
                        loadingStrategy = new AdapterLoadStrategy((LoadMoreCallback) adapter);
                    }
                }
                break;
            // 空视图加载
            case 3:
                loadingStrategy = new EmptyViewStrategy(frameView);
                break;
        }

        return loadingStrategy;
    }

    public abstract void show();

    public abstract void onDataLoaded(Object response);

    public abstract void hide();

    /**
     * Keeps no state, so one instance is shared by every request that needs no loading display.
     */
    private static LoadingStrategy NO_OP = new LoadingStrategy() {
        @Override
        public void show() {
        }

        @Override
        public void onDataLoaded(Object response) {
        }

        @Override
        public void hide() {
        }

        @Override
        public void onLoadFailed() {
        }
    };

    public abstract void onLoadFailed();

}
