/*
 * Forwards load-more results to an adapter implementing LoadMoreCallback; show and hide do
 * nothing, since the adapter's footer already shows progress, and a null callback makes every call
 * a no-op.
 */
package com.valsaro.minebex.frame.loading;

import com.valsaro.minebex.frame.adapter.LoadMoreCallback;

public final class AdapterLoadStrategy extends LoadingStrategy {
    private LoadMoreCallback callback;

    public AdapterLoadStrategy(LoadMoreCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
    }

    @Override
    public void onDataLoaded(Object response) {
        if (callback != null) {
            callback.onLoadComplete();
        }
    }

    @Override
    public void hide() {
    }

    @Override
    public void onLoadFailed() {
        if (callback != null) {
            callback.onLoadFailed();
        }
    }

}
