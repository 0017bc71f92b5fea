/*
 * Forwards a pull-to-refresh gesture on a ScrollView to the given RequestViewStrategy, whose
 * refresh queues a fresh request for the page's data.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RequestRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final RequestViewStrategy strategy;

    RequestRefreshListener(RequestViewStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        strategy.refresh();
    }
}
