/*
 * Paints a downloaded bitmap as the background of one coupon label. PromotionCouponItem creates
 * one of these for each coupon that has a background image URL and attaches it to the request
 * before fetch. Start and failure are ignored, so on failure the label keeps its layout
 * background.
 */
package com.valsaro.beishop.home.detail.promotion;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoadListener2;

final class CouponBackgroundCallback implements ImageLoadListener2 {

    private TextView couponView;
    private PromotionCouponItem promotion;  //需要闭包的很对象,不要直接使用promotion.xx

    CouponBackgroundCallback(PromotionCouponItem promotion, TextView couponView) {
        this.promotion = promotion;
        this.couponView = couponView;
    }

    @Override
    public void onLoadStarted(View iv) {
    }

    @Override
    public void onLoadSuccessed(View iv, String url, Object result) {
        // A null or non-Bitmap result is dropped and leaves the background unchanged.
        if (!(result instanceof Bitmap)) {
            return;
        }
        Drawable drawable = new BitmapDrawable((Bitmap) result);
        // Replaces whatever background the inflated label had.
        couponView.setBackgroundDrawable(drawable);
    }

    @Override
    public void onLoadFailed(View iv, String url, String failInfo) {
    }
}
