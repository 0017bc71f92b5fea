package com.valsaro.beishop.home.detail;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh goes straight to the strategy's refresh, which restarts from page 1.
 */
class PdtCommentListFragment$1$10 implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    final PdtCommentListFragment$1 strategy;

    PdtCommentListFragment$1$10(PdtCommentListFragment$1 strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        this.strategy.refresh();

    }
}
