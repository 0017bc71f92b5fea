package com.valsaro.beishop.home.detail;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.home.detail.model.RatingInfo;
import com.valsaro.beishop.home.detail.model.RatingList;
import com.valsaro.beishop.home.detail.model.RatingTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 响应监听
 */
final class RatingResultCallback implements ResultCallback<RatingList> {
    final CommentListStrategy strategy;
    private RecyclerView.OnScrollListener listener;

    RatingResultCallback(CommentListStrategy strategy, RecyclerView.OnScrollListener listener) {
        this.strategy = strategy;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(RatingList result) {
        if (result == null)
            return;
        strategy.hasLoaded = true;
        // The header is filled only from the first page of the first load; filter changes leave
        // the tag list and rate as they are.
        if (strategy.fragment.firstLoad && strategy.currentPage == 1) {
            if (result.favourableComment == null || TextUtils.isEmpty(result.favourableComment.text) || TextUtils.isEmpty(result.favourableComment.rate)) {
                strategy.fragment.goodRateText.setVisibility(View.GONE);
            } else {
                strategy.fragment.goodRateText.setText(result.favourableComment.text + result.favourableComment.rate);
                strategy.fragment.goodRateText.setVisibility(View.VISIBLE);
            }
            if (result.mTags == null || result.mTags.size() == 0) {
                strategy.fragment.headerView.setVisibility(View.GONE);
            } else {
                strategy.fragment.headerView.setVisibility(View.VISIBLE);
                RatingTag allTag = new RatingTag();
                allTag.id = -1;
                // Example: mCount 128 gives "全部(128)"; a count of 0 gives plain "全部".
                allTag.name = result.mCount == 0 ? "全部" : ("全部" + "(" + result.mCount + ")");
                // Copied so the server list is left unchanged when the "all" tag is put at index
                // 0.
                List<RatingTag> tags = new ArrayList<>(result.mTags);
                tags.add(0, allTag);
                strategy.fragment.ratingLabelLayout.setItems(tags);
                strategy.fragment.ratingLabelLayout.refreshItems();
                for (int i = 0; i < strategy.fragment.ratingLabelLayout.getChildCount(); i++) {
                    // Child views are rebuilt by refreshItems(), so listeners must be attached after it.
                    strategy.fragment.ratingLabelLayout.getChildAt(i).setOnClickListener(strategy.fragment);
                }
                View allView = strategy.fragment.ratingLabelLayout.getChildAt(0);
                allView.setSelected(true);
                if (allView instanceof TextView) {
                    ((TextView) allView).setTextColor(Color.WHITE);
                }
            }
            strategy.fragment.firstLoad = false;
        }

        // An empty page ends paging; on page one it replaces the list with a single empty-state
        // row.
        if (result.mItems == null || result.mItems.isEmpty()) {
            strategy.hasMore = false;
            if (strategy.currentPage == 1) {
                strategy.fragment.commentAdapter.clearItems();
                RatingInfo ratingInfo = new RatingInfo();
                ratingInfo.isEmptyView = true;
                strategy.fragment.commentAdapter.getItems().add(ratingInfo);
                strategy.fragment.commentAdapter.notifyDataSetChanged();
            }
        } else {
            strategy.hasMore = result.hasMore;
            if (strategy.currentPage == 1) {
                strategy.fragment.commentAdapter.clearItems();
            }
            strategy.fragment.commentAdapter.getItems().addAll(result.mItems);
            strategy.fragment.commentAdapter.notifyDataSetChanged();
            // Advances only after a non-empty page, so a failed or empty page is not skipped.
            strategy.currentPage++;
        }
        ((RecyclerView) strategy.fragment.refreshLayout.getRefreshableView()).removeOnScrollListener(listener);
        ((RecyclerView) strategy.fragment.refreshLayout.getRefreshableView()).addOnScrollListener(listener);
    }

    @Override
    public final void onComplete() {
        // Page one came from pull-to-refresh or a reload; later pages came from load-more.
        if (strategy.currentPage == 1) {
            strategy.fragment.refreshLayout.onRefreshComplete();
        } else {
            strategy.fragment.commentAdapter.onLoadComplete();
        }
        strategy.fragment.dismissLoadingDialog();
        // The error view appears only if nothing has ever loaded; once data has arrived, later
        // failures keep the list.
        if (strategy.fragment.commentAdapter.getItems().isEmpty() && !strategy.hasLoaded) {
            strategy.emptyView.showError("网络不给力，请重新加载", -1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    strategy.refresh();
                }
            });
            return;
        }
        strategy.emptyView.setVisibility(View.GONE);
    }

    @Override
    public final void onError(Exception e) {
        e.printStackTrace();
        strategy.fragment.dismissLoadingDialog();
    }
};
