package com.valsaro.beishop.home.detail;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh hook: a pull reloads the list from the first page through the strategy.
 */
class PdtMaterialListFragment$3$10 implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    final PdtMaterialListFragment$3 strategy;

    PdtMaterialListFragment$3$10(PdtMaterialListFragment$3 outer) {
        this.strategy = outer;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        strategy.refresh();
    }

}
