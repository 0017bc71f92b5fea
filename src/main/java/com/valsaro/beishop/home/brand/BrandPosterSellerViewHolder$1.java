package com.valsaro.beishop.home.brand;

import android.view.View;

import com.valsaro.beishop.home.home.model.HomeProductModel;

/**
 * 卖家分享点击
 */
final class BrandPosterSellerViewHolder$1 implements View.OnClickListener {

    private BrandPosterSellerViewHolder holder;
    private HomeProductModel model;
    private int position;

    /**
     * Captures model and position at bind time, so a click reports the item this listener was
     * created for.
     */
    BrandPosterSellerViewHolder$1(BrandPosterSellerViewHolder holder, HomeProductModel model, int position) {
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Skips both sharing and tracking when no adapter or host is attached.
        if (holder.adapter == null || holder.adapter.host == null) {
            return;
        }
        holder.adapter.host.onResult(model);
        BrandListAdapter.trackClick("bd/mart/brand", "分享", model.mIId, position);
    }
}
