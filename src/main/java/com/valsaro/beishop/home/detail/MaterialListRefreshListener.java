/*
 * Forwards each pull-to-refresh gesture on the list to the strategy's inherited refresh(). It
 * keeps no state of its own besides that strategy.
 */
package com.valsaro.beishop.home.detail;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MaterialListRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    final MaterialListViewStrategy strategy;

    MaterialListRefreshListener(MaterialListViewStrategy outer) {
        this.strategy = outer;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        strategy.refresh();
    }

}
