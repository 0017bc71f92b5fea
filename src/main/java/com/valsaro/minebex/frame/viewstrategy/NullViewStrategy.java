/*
 * Do-nothing ViewStrategy: createView, getEmptyView and getRefreshView return null and the other
 * methods ignore their calls, so a host using it must accept having no view, empty view or refresh
 * view.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.RequestManager;
import com.valsaro.minebex.views.EmptyView;

/**
 * 空策略
 */
public final class NullViewStrategy implements ViewStrategy {

    /**
     * No layout is inflated and the inflater and container are not used.
     */
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public final EmptyView getEmptyView() {
        return null;
    }

    @Override
    public final void setRequestHandler(RequestManager requestHandler) {
    }

    /**
     * @return null
     */
    @Override
    public final PullToRefreshBase getRefreshView() {
        return null;
    }

    @Override
    public final void refresh() {

    }

    @Override
    public final void destroy() {

    }
}
