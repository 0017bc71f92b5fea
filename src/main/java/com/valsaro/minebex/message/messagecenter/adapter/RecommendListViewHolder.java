/*
 * Holds one recommendation card, the RecommendItemView found under id recommend_item in the row
 * view, which MessageCenterRecommendAdapter fills and makes clickable.
 */
package com.valsaro.minebex.message.messagecenter.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.message.R;
import com.valsaro.beishop.bdbase.view.RecommendItemView;

public class RecommendListViewHolder extends RecyclerView.ViewHolder{
    public RecommendItemView recommendItem;

    public RecommendListViewHolder(@NonNull View itemView) {
        super(itemView);
        recommendItem = itemView.findViewById(R.id.recommend_item);
    }
}
