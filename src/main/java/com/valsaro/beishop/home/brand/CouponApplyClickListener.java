/*
 * Starts a coupon claim when a card is tapped, building a CouponApplyRequest from the coupon's
 * applyId and the model's mType.
 */
package com.valsaro.beishop.home.brand;

import android.view.View;

import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.home.detail.request.CommonCouponListModel;
import com.valsaro.beishop.home.detail.request.CouponApplyRequest;

final class CouponApplyClickListener implements View.OnClickListener {
    private BdCoupon coupon;
    private BrandCouponSection section;
    private CommonCouponListModel model;

    CouponApplyClickListener(BrandCouponSection section, BdCoupon coupon, CommonCouponListModel model) {
        this.section = section;
        this.coupon = coupon;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        // Only "applied_out" blocks the tap; any other status, already-got ones included, sends a
        // new request.
        if (!"applied_out".equals(coupon.mApplyStatus)) {
            CouponApplyRequest request = new CouponApplyRequest();
            request.setPromotionApplyId(String.valueOf(this.coupon.applyId))
                    .setType(model.mType)
                    .setRequestListener(new CouponApplyCallback(section, this.coupon, view));
            // The callback receives the tapped view so it can restyle that same card once the
            // request returns.
            NetClient.enqueue2(request);
        }
    }
}
