/*
 * Forwards a pull-to-refresh gesture on a ListView to the given DataViewStrategy, whose refresh
 * builds and queues a new request.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DataRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final DataViewStrategy strategy;

    DataRefreshListener(DataViewStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        strategy.refresh();
    }
}
