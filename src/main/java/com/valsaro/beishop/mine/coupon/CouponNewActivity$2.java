package com.valsaro.beishop.mine.coupon;

import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.torvilia.obm.mine.MineUtils;

/**
 * Records the click event first, then opens the same coupon share-history route as the brand
 * screen.
 */
final class CouponNewActivity$2 implements View.OnClickListener {
    private CouponNewActivity activity;

    CouponNewActivity$2(CouponNewActivity couponNewActivity) {
        this.activity = couponNewActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.analyse("APP我的优惠券_分享记录");
        HBRouter.open(this.activity.mContext, MineUtils.buildSchemeUrl("obm/user/my_coupon_history"));
    }
}
