package com.valsaro.beishop.mine.coupon.adapter;

import com.dovar.dtoast.c;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.interfaces.SkuRouter;

import java.util.Locale;

final class CartPromotionSaleAdapter$SkuSelectCallback implements SkuRouter.SkuSelectionListener {
    private int position;
    private CartPromotionSaleAdapter adapter;
    private CartPromotionSaleAdapter.ItemViewHolder holder;
    private CartPromotionPdtModel model;

    CartPromotionSaleAdapter$SkuSelectCallback(CartPromotionSaleAdapter adapter, int position, CartPromotionSaleAdapter.ItemViewHolder holder, CartPromotionPdtModel model) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onRangeChanged(int skuId, int num) {
        String uri = String.format(Locale.CHINA, "beibeiaction://minebex/request_add_cart?skuId=%d&num=%d&iid=%d&", skuId, num, this.position);
        UriRouter.route(uri, new CartPromotionSaleAdapter$AddCartCallback(adapter, holder, model));
    }

    @Override
    public final void onValueChanged(String str) {
        c.a(adapter.context, str);
    }
}
