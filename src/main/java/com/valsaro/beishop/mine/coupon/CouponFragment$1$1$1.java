package com.valsaro.beishop.mine.coupon;

import android.view.View;

/**
 * Retry button on the network-error state; reloads through the strategy.
 */
final class CouponFragment$1$1$1 implements View.OnClickListener {
    private CouponFragment$1$1 owner;

    CouponFragment$1$1$1(CouponFragment$1$1 couponFragment$1$1) {
        this.owner = couponFragment$1$1;
    }

    @Override
    public final void onClick(View view) {
        this.owner.strategy.refresh();
    }
}
