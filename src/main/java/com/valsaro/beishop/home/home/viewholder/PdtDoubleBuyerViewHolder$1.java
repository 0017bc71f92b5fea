package com.valsaro.beishop.home.home.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.home.model.HomeProductModel;

/**
 * Card click handler that keeps the model and adapter position fixed at bind time, so it reports
 * the item as it was when bound.
 */
public final class PdtDoubleBuyerViewHolder$1 implements View.OnClickListener {
    private PdtDoubleBuyerViewHolder holder;
    private HomeProductModel model;

    private int position;

    public PdtDoubleBuyerViewHolder$1(PdtDoubleBuyerViewHolder pdtDoubleBuyerViewHolder, HomeProductModel homeProductModel, int i) {
        this.holder = pdtDoubleBuyerViewHolder;
        this.model = homeProductModel;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // The holder's visible flag picks the tracking label: the main single-product list, or the
        // category tab's "more products" list.
        if (this.holder.visible) {
            this.holder.adapter.trackItemEvent("obm/mart/home", "单品列表", this.model.mIId, this.position, this.model.item_track_data, "");
        } else {
            this.holder.adapter.trackItemEvent("obm/mart/home", "首页类目tab_商品列表", this.model.mIId, this.position, this.model.item_track_data, "更多商品");
        }
        // Falls back to the product detail route whenever the jump target is empty or the router
        // cannot open it.
        if (TextUtils.isEmpty(this.model.mJumpTarget) || !UrlRouter.tryOpen(MinebexApp.getApplication(), this.model.mJumpTarget, null)) {
            Context application = MinebexApp.getApplication();
            Object[] objArr = new Object[]{BeidianUtils.toRouterUrl("obm/product/detail"), Integer.valueOf(this.model.mIId), this.model.mSellerCount};
            HBRouter.open(application, String.format("%s?iid=%d&seller_count=%s", objArr));
        }
    }
}
