package com.valsaro.beishop.mine.coupon.adapter;

import android.view.View;

import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.interfaces.SkuRouter;
import com.valsaro.beishop.bdbase.BeidianUtils;

final class CartPromotionSaleAdapter$AddCartClickListener implements View.OnClickListener {
    private CartPromotionPdtModel model;
    private CartPromotionSaleAdapter adapter;
    private CartPromotionSaleAdapter.ItemViewHolder holder;

    CartPromotionSaleAdapter$AddCartClickListener(CartPromotionSaleAdapter adapter, CartPromotionPdtModel model, CartPromotionSaleAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        BeidianUtils.trackClickEvent(new Object[]{"e_name", "", "item_id", model.mIId});

        if (holder == null || model == null) {
            return;
        }

        int iid = model.mIId;
        String skuUrl = SkuRouter.SkuUrlBuilder.buildSkuUrl(iid, 0, 1, 1, true, false);
        Object skuRouter = UriRouter.routeFirst(skuUrl);
        if (skuRouter != null) {
            ((SkuRouter) skuRouter).setSelectionListener(new CartPromotionSaleAdapter$SkuSelectCallback(adapter, iid, holder, model));
        }
    }
}
