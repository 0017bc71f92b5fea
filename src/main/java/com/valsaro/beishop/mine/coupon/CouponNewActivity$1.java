package com.valsaro.beishop.mine.coupon;

import android.view.View;

/**
 * Back icon handler; closes the activity.
 */
final class CouponNewActivity$1 implements View.OnClickListener {
    private CouponNewActivity activity;

    CouponNewActivity$1(CouponNewActivity couponNewActivity) {
        this.activity = couponNewActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
