package com.valsaro.beishop.home.detail;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.beishop.home.detail.model.RatingList;

/**
 * 滚动监听
 */
final class OnScrollListener extends RecyclerView.OnScrollListener {
    private CommentListStrategy strategy;

    OnScrollListener(CommentListStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Loads more only when the list is short enough that row 0 and the last data row are both
        // on screen; dataCount equals the last index because the header sits at position 0.
        if (strategy.hasMore && layoutManager.findFirstVisibleItemPosition() == 0
                && layoutManager.findLastCompletelyVisibleItemPosition() == strategy.fragment.commentAdapter.getDataCount()) {
            // currentPage already points at the next page, since onSuccess advances it after each
            // non-empty page.
            LoadingRequest<RatingList> loadMoreRequest = strategy.createRequest(strategy.currentPage);
            if (loadMoreRequest != null) {
                // 加载更多
                loadMoreRequest.setLoadingType(2);
                loadMoreRequest.setRequestListener(strategy.requestListener);
                strategy.requestHandler.addRequest(loadMoreRequest);
            }
        }
    }
};
