package com.valsaro.beishop.home.brand;

import android.view.View;

import com.valsaro.beishop.home.home.model.HomeProductModel;

final class BrandNormalBuyerViewHolder$1 implements android.view.View.OnClickListener
{

    /**
     * Binds one product to a click that requests replenishment with that product's mProductId and
     * mIId, both captured here.
     */
    BrandNormalBuyerViewHolder$1(BrandNormalBuyerViewHolder brandnormalbuyerviewholder, HomeProductModel homeproductmodel)
    {
        holder = brandnormalbuyerviewholder;
        model = homeproductmodel;
    }

    public void onClick(View view)
    {
        BrandNormalBuyerViewHolder.requestReplenish(holder, model.mProductId, model.mIId);
    }

    private BrandNormalBuyerViewHolder holder;
    private HomeProductModel model;
}
