package com.valsaro.beishop.home.brand;

import android.view.View;

import com.valsaro.beishop.home.home.model.HomeProductModel;

final class BrandNormalSellerViewHolder$2 implements android.view.View.OnClickListener
{

    BrandNormalSellerViewHolder$2(BrandNormalSellerViewHolder brandnormalsellerviewholder, HomeProductModel homeproductmodel)
    {
        holder = brandnormalsellerviewholder;
        model = homeproductmodel;
    }

    /**
     * Requests replenishment for the product captured at construction, through the holder class's
     * requestReplenish.
     */
    public void onClick(View view)
    {
        BrandNormalSellerViewHolder.requestReplenish(holder, model.mProductId, model.mIId);
    }

    private BrandNormalSellerViewHolder holder;
    private HomeProductModel model;
}
