package com.valsaro.beishop.home.detail.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.bdbase.view.RecommendItemView;

/**
 * 推荐商品ViewHolder
 */

public class RecommendListViewHolder extends RecyclerView.ViewHolder {

    RecommendItemView recommendItem;

    /**
     * Keeps the view typed as RecommendItemView so binders can use it without a cast.
     */
    public RecommendListViewHolder(RecommendItemView itemView) {
        super(itemView);
        recommendItem = itemView;

    }

    /**
     * position is the index among the recommended rows, reported with the page track data on a
     * click.
     */
    public void bindData(RecommendItemInfo info, int position, String pageTrackData) {
        recommendItem.setData(info);
        recommendItem.setOnProductClickListener(new RecommendListViewHolder$1(this, position, pageTrackData));
    }
}
