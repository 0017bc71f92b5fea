/*
 * Handles the promotion icon of a coupon item. When the bitmap arrives it makes the icon visible,
 * shows the image and sizes the view to half the model's width and height in dp. Start and failure
 * callbacks do nothing, so a failed load leaves the view as the layout set it.
 */
package com.valsaro.beishop.home.detail.promotion;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;

final class PromotionIconCallback implements ImageLoadListener2 {

    private ImageView iconView;
    private PromotionIconsModel icon;
    private PromotionCouponItem promotion;    //闭包的对象

    PromotionIconCallback(PromotionCouponItem promotion, ImageView iconView, PromotionIconsModel icon) {
        this.promotion = promotion;
        this.iconView = iconView;
        this.icon = icon;
    }

    @Override
    public void onLoadStarted(View iv) {
    }

    @Override
    public void onLoadSuccessed(View iv, String url, Object result) {
        if (result != null && result instanceof Bitmap) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageBitmap((Bitmap) result);
            // Halves the model size and converts it from dp to px: a width of 80 becomes 40 dp.
            iconView.getLayoutParams().width = CommonUtil.dpToPxAppContext(icon.width / 2f);
            iconView.getLayoutParams().height = CommonUtil.dpToPxAppContext(icon.height / 2f);
        }
    }

    @Override
    public void onLoadFailed(View iv, String url, String failInfo) {
    }
}
