package com.valsaro.beishop.mine.coupon.adapter;

import android.content.Context;
import android.view.View;

import com.dovar.dtoast.c;
import com.valsaro.minebex.cart.callback.CartCompleteCallback;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.GsonUtils;

final class CartPromotionSaleAdapter$AddCartCallback implements ActionCallback {
    private CartPromotionSaleAdapter adapter;
    private CartPromotionSaleAdapter.ItemViewHolder holder;
    private CartPromotionPdtModel model;

    CartPromotionSaleAdapter$AddCartCallback(CartPromotionSaleAdapter adapter, CartPromotionSaleAdapter.ItemViewHolder holder, CartPromotionPdtModel model) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onSuccess(Object jsonResult) {
        if (jsonResult != null && jsonResult instanceof String) {
            CommonData result = GsonUtils.fromJson4((String) jsonResult, CommonData.class);
            if (result == null) return;

            if (result.success) {
                c.a(adapter.context, "");
                if (this.holder != null && model != null) {
                    holder.tipView.setVisibility(View.VISIBLE);
                    holder.tipView.setText("");
                    model.mCartFlag = "";
                }
                if (adapter.context instanceof CartCompleteCallback) {
                    Context context = adapter.context;
                    return;
                }
            } else {
                c.a(adapter.context, result.message);
            }
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError() {
    }
}
