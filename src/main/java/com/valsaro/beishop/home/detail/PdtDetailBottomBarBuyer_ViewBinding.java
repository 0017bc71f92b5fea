/*
 * Looks up the buyer bottom bar's views by resource id inside the given source view and assigns
 * them to the matching package-visible fields of PdtDetailBottomBarBuyer, casting each one where a
 * concrete type is declared. It is the binding that ButterKnife.bind in that class's constructor
 * relies on, so it must finish before the bar touches any view. unbind() reverses it by clearing
 * every one of those fields and refusing a second call.
 */
package com.valsaro.beishop.home.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.PdtBtnsBuyerRedPkgContainer;

public class PdtDetailBottomBarBuyer_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared in unbind(). A null value means the bindings were already
     * released.
     */
    private PdtDetailBottomBarBuyer target;

    /**
     * Lookups run in declaration order, and the first missing or mistyped id throws with the
     * field's name in the message, so a partly bound target is never returned.
     */
    @UiThread
    public PdtDetailBottomBarBuyer_ViewBinding(PdtDetailBottomBarBuyer target,
                                               View source) {
        this.target = target;

        // The fields declared as plain View use the untyped lookup, so no cast can fail for them.
        // Only a missing id throws.
        target.mContainerBuyerBtns = Utils.findRequiredView(source, R.id.ll_bottom_container_buyer, "field 'mContainerBuyerBtns'");
        target.mLlBuyerAddCart = Utils.findRequiredViewAsType(source, R.id.ll_buyer_add_cart, "field 'mLlBuyerAddCart'", LinearLayout.class);
        target.mTvAddToCartBuyer = Utils.findRequiredViewAsType(source, R.id.button_cart_add_buyer, "field 'mTvAddToCartBuyer'", TextView.class);
        target.mTvBuyerAddCartTxt = Utils.findRequiredViewAsType(source, R.id.tv_buyer_add_cart_txt, "field 'mTvBuyerAddCartTxt'", TextView.class);
        target.mLlBuyer = Utils.findRequiredViewAsType(source, R.id.ll_buyer, "field 'mLlBuyer'", LinearLayout.class);
        target.mTvBuyerBuy = Utils.findRequiredViewAsType(source, R.id.button_buy_buyer, "field 'mTvBuyerBuy'", TextView.class);
        target.mTvBuyerTxt = Utils.findRequiredViewAsType(source, R.id.tv_buyer_txt, "field 'mTvBuyerTxt'", TextView.class);
        target.mTvBuyerSellOut = Utils.findRequiredViewAsType(source, R.id.tv_sell_out_buyer, "field 'mTvBuyerSellOut'", TextView.class);
        target.mTvBuyerNotBegin = Utils.findRequiredViewAsType(source, R.id.tv_btn_not_begin_buyer, "field 'mTvBuyerNotBegin'", TextView.class);
        target.mBuyingReminderBuyer = Utils.findRequiredViewAsType(source, R.id.ly_buying_reminder_buyer, "field 'mBuyingReminderBuyer'", LinearLayout.class);
        target.tvReminderBuyler = Utils.findRequiredViewAsType(source, R.id.tv_reminder_buyer, "field 'tvReminderBuyler'", TextView.class);
        target.mContainerShareBuyer = Utils.findRequiredView(source, R.id.container_share_buyer, "field 'mContainerShareBuyer'");
        target.mTvShareBuyer = Utils.findRequiredViewAsType(source, R.id.tv_share_buyer, "field 'mTvShareBuyer'", TextView.class);
        target.mContainerCartBuyer = Utils.findRequiredView(source, R.id.container_cart_buyer, "field 'mContainerCartBuyer'");
        target.mTvCartNumBuyer = Utils.findRequiredViewAsType(source, R.id.tv_cart_num_buyer, "field 'mTvCartNumBuyer'", TextView.class);
        // The custom red packet container must be present in the same layout, or construction
        // fails here.
        target.mContainerBuyerRedPkg = Utils.findRequiredViewAsType(source, R.id.container_buyer_red_pkg, "field 'mContainerBuyerRedPkg'", PdtBtnsBuyerRedPkgContainer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PdtDetailBottomBarBuyer target = this.target;
        // A second call finds target already null and throws, so the bindings are cleared exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled, so the bottom bar keeps no reference
        // to the old views.
        target.mContainerBuyerBtns = null;
        target.mLlBuyerAddCart = null;
        target.mTvAddToCartBuyer = null;
        target.mTvBuyerAddCartTxt = null;
        target.mLlBuyer = null;
        target.mTvBuyerBuy = null;
        target.mTvBuyerTxt = null;
        target.mTvBuyerSellOut = null;
        target.mTvBuyerNotBegin = null;
        target.mBuyingReminderBuyer = null;
        target.tvReminderBuyler = null;
        target.mContainerShareBuyer = null;
        target.mTvShareBuyer = null;
        target.mContainerCartBuyer = null;
        target.mTvCartNumBuyer = null;
        target.mContainerBuyerRedPkg = null;
    }
}
