package com.valsaro.beishop.home.brand;

import android.view.View;

import com.valsaro.beishop.home.home.model.HomeProductModel;

final class BrandNormalSellerViewHolder$1 implements android.view.View.OnClickListener
{

    BrandNormalSellerViewHolder$1(BrandNormalSellerViewHolder brandnormalsellerviewholder, HomeProductModel homeproductmodel, int i)
    {
        holder = brandnormalsellerviewholder;
        model = homeproductmodel;
        position = i;
    }

    /**
     * Shares only when both the adapter and its host exist. The click is tracked after sharing,
     * with the position captured when this listener was built.
     */
    public void onClick(View view)
    {
        if (holder.adapter != null && holder.adapter.host != null)
        {
            holder.adapter.host.onResult(model);
            holder.adapter.trackClick("bd/mart/brand", "\u5206\u4eab", model.mIId, position);
        }
    }

    private BrandNormalSellerViewHolder holder;
    private HomeProductModel model;
    private int position;
}
