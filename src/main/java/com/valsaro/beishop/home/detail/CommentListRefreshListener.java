/*
 * Forwards each pull-to-refresh gesture on the comment RecyclerView to the view strategy's
 * refresh; the strategy registers it on its refresh view in createView.
 */
package com.valsaro.beishop.home.detail;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentListRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    final CommentListViewStrategy strategy;

    CommentListRefreshListener(CommentListViewStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        this.strategy.refresh();

    }
}
