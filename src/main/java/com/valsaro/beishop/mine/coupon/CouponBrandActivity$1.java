package com.valsaro.beishop.mine.coupon;

import android.view.View;

/**
 * Back icon handler; closes the activity.
 */
final class CouponBrandActivity$1 implements View.OnClickListener {
    private CouponBrandActivity activity;

    CouponBrandActivity$1(CouponBrandActivity couponBrandActivity) {
        this.activity = couponBrandActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
