/*
 * Contract a page uses to delegate its content: build the view, expose the empty and
 * pull-to-refresh views, accept the RequestManager that requests are queued on, reload and
 * release. NullViewStrategy implements every method as a no-op.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.RequestManager;
import com.valsaro.minebex.views.EmptyView;

/**
 * 视图处理策略
 */
public interface ViewStrategy {

    /**
     * 创建视图
     */
    public View createView(LayoutInflater inflater, ViewGroup container);

    public EmptyView getEmptyView();

    /**
     * 注入Request
     */
    public void setRequestHandler(RequestManager requestHandler);

    /**
     * 刷新
     */
    public void refresh();

    /**
     * 页面销毁
     */
    public void destroy();

    /**
     * 返回下拉刷新视图，没有则返回null
     */
    PullToRefreshBase getRefreshView();
}
