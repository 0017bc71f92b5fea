package com.valsaro.beishop.mine.coupon.adapter;

import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;

final class CartPromotionSaleAdapter$OpenDetailClickListener implements View.OnClickListener {
    private CartPromotionSaleAdapter adapter;
    private CartPromotionPdtModel model;

    CartPromotionSaleAdapter$OpenDetailClickListener(CartPromotionSaleAdapter adapter, CartPromotionPdtModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        if (this.model == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.model.mTarget)) {
            UrlRouter.openTarget(MinebexApp.getApplication(), this.model.mTarget, null);
        } else {
            String origin = BeidianUtils.toRouterUrl("obm/product/detail");
            HBRouter.open(MinebexApp.getApplication(), String.format("", origin, this.model.mIId));
        }
        BeidianUtils.trackClickEvent(new Object[]{"e_name", "", "item_id", this.model.mIId});
    }
}
