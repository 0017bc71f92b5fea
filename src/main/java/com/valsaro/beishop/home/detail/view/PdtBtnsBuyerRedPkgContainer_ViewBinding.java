/*
 * Binds the fourteen annotated view fields of PdtBtnsBuyerRedPkgContainer to views found by id in
 * a source view, and clears them again on unbind. ButterKnife.bind in the container's constructor
 * looks up this class by the target's name and calls this constructor.
 */
package com.valsaro.beishop.home.detail.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valsaro.beishop.home.R;

public class PdtBtnsBuyerRedPkgContainer_ViewBinding implements Unbinder {
    private PdtBtnsBuyerRedPkgContainer target;

    @UiThread
    public PdtBtnsBuyerRedPkgContainer_ViewBinding(PdtBtnsBuyerRedPkgContainer target, View source) {
        this.target = target;

        // Each lookup is required: a missing id makes the lookup throw with the quoted field name
        // in its message, and the AsType variants also cast the view to TextView.
        target.mFlCollectionRedpkg = butterknife.internal.Utils.findRequiredView(source, R.id.fl_collection_redpkg, "field 'mFlCollectionRedpkg'");
        target.mTvCollectionRedpkg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_collection_redpkg, "field 'mTvCollectionRedpkg'", TextView.class);
        target.mContainerKefu = butterknife.internal.Utils.findRequiredView(source, R.id.container_kefu, "field 'mContainerKefu'");
        target.mContainerAddCart = butterknife.internal.Utils.findRequiredView(source, R.id.container_add_cart, "field 'mContainerAddCart'");
        target.mContainerBuyDirect = butterknife.internal.Utils.findRequiredView(source, R.id.container_buy_direct, "field 'mContainerBuyDirect'");
        target.mTvBuyDirectPrice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_buy_direct_price, "field 'mTvBuyDirectPrice'", TextView.class);
        target.mTvBuyDirectDesc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_buy_direct_desc, "field 'mTvBuyDirectDesc'", TextView.class);
        target.mContainerRedPkgPrice = butterknife.internal.Utils.findRequiredView(source, R.id.container_special_price, "field 'mContainerRedPkgPrice'");
        target.mTvSpecialPrice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_buy_special_price, "field 'mTvSpecialPrice'", TextView.class);
        target.mTvSpecialPriceDesc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_buy_special_desc, "field 'mTvSpecialPriceDesc'", TextView.class);
        target.mTvSellOut = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_sell_out_buyer, "field 'mTvSellOut'", TextView.class);
        target.mContainerRemind = butterknife.internal.Utils.findRequiredView(source, R.id.container_remind, "field 'mContainerRemind'");
        target.mTvRemind = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'mTvRemind'", TextView.class);
        target.mTvNotBegin = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_btn_not_begin_buyer, "field 'mTvNotBegin'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PdtBtnsBuyerRedPkgContainer target = this.target;
        // A second unbind throws because the first one set target to null; target is cleared
        // before the fields so that check holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any use of these fields in the container meets null.
        target.mFlCollectionRedpkg = null;
        target.mTvCollectionRedpkg = null;
        target.mContainerKefu = null;
        target.mContainerAddCart = null;
        target.mContainerBuyDirect = null;
        target.mTvBuyDirectPrice = null;
        target.mTvBuyDirectDesc = null;
        target.mContainerRedPkgPrice = null;
        target.mTvSpecialPrice = null;
        target.mTvSpecialPriceDesc = null;
        target.mTvSellOut = null;
        target.mContainerRemind = null;
        target.mTvRemind = null;
        target.mTvNotBegin = null;
    }
}
