/*
 * Applies a loaded bitmap to a promotion's left icon and sizes the view from the icon model.
 * CouponPromotionWrapper creates one for each image-type icon fetch. Start and failure callbacks
 * are empty, so a failed load leaves the view as laid out.
 */
package com.valsaro.beishop.home.detail.promotion;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;

final class PromotionIconLoadListener implements ImageLoadListener2{

    private ImageView iconView;
    private PromotionIconsModel iconModel;
    private CouponPromotionWrapper owner;

    PromotionIconLoadListener(CouponPromotionWrapper owner, ImageView iconView, PromotionIconsModel iconModel) {
        this.owner = owner;
        this.iconView = iconView;
        this.iconModel = iconModel;
    }

    @Override
    public void onLoadStarted(View view) {

    }

    @Override
    public void onLoadFailed(View view, String imageUrl, String failReason) {

    }

    @Override
    public void onLoadSuccessed(View view, String imageUrl, Object object) {
        if (object != null && object instanceof Bitmap) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageBitmap((Bitmap) object);
            // Width and height are halved before dp conversion, e.g. model width 40 becomes 20dp.
            iconView.getLayoutParams().width = CommonUtil.dpToPxAppContext(iconModel.width / 2f);
            iconView.getLayoutParams().height = CommonUtil.dpToPxAppContext(iconModel.height / 2f);
        }
    }
}
