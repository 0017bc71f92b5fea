package com.valsaro.beishop.mine.coupon;

import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.torvilia.obm.mine.MineUtils;

/**
 * Right-title handler. It records the click event first, then opens the coupon share-history page.
 */
final class CouponBrandActivity$2 implements View.OnClickListener {
    private CouponBrandActivity activity;

    CouponBrandActivity$2(CouponBrandActivity couponBrandActivity) {
        this.activity = couponBrandActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.analyse("APP我的优惠券_分享记录");
        HBRouter.open(this.activity.mContext, MineUtils.buildSchemeUrl("obm/user/my_coupon_history"));
    }
}
