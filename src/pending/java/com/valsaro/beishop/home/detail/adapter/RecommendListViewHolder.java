package com.valsaro.beishop.home.detail.adapter;

import androidx.recyclerview.widget.RecyclerView;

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
}
