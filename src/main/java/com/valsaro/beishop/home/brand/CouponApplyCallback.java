/*
 * Handles the result of a coupon claim started by CouponApplyClickListener. It passes a message to
 * c.a with the section's context and, on success, restyles the tapped card.
 */
package com.valsaro.beishop.home.brand;

import android.text.TextUtils;
import android.view.View;

import com.dovar.dtoast.c;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.home.home.model.CouponApplyResult;

final class CouponApplyCallback implements ResultCallback {
    private BdCoupon coupon;
    private BrandCouponSection section;
    private View view;

    CouponApplyCallback(BrandCouponSection section, BdCoupon coupon, View view) {
        this.section = section;
        this.coupon = coupon;
        this.view = view;
    }

    @Override
    public final void onSuccess(Object result) {
        CouponApplyResult applyResult = (CouponApplyResult) result;
        if (applyResult.success) {// 领取成功
            c.a(section.context, TextUtils.isEmpty(applyResult.message) ? "领取成功" : applyResult.message);

            // The next line sets the status to "apply_continue" whatever this call left, so
            // bindCouponState takes the greyed, already-got branch. This coupon object is the one
            // held in the section's list, so the list dialog sees the change too.
            coupon.updateApplyStatus(applyResult.mCanApply);
            coupon.mApplyStatus = "apply_continue";
            section.bindCouponState(coupon, view);
        } else {//领取失败
            c.a(section.context, TextUtils.isEmpty(applyResult.message) ? "领取失败" : applyResult.message);
        }
    }

    @Override
    public final void onError(Exception e) {
        c.a(section.context, "领取失败");
    }

    @Override
    public final void onComplete() {

    }
}
