/*
 * Supplies a fixed spacer row: it only inflates pdt_comment_padding_item, and binding ignores the
 * model and position, so every such row looks the same.
 */
package com.valsaro.beishop.home.detail.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.home.R;

public final class CommentPaddingItemProvider extends ItemProvider<RecyclerView.ViewHolder, MineBexBaseModel> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pdt_comment_padding_item, parent, false));
    }

    /**
     * Nothing here depends on the bound model, so a recycled spacer row needs no reset.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, MineBexBaseModel bean, int position) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
