/*
 * Finishes the shop poster once its promotion badge has loaded or failed. Either way, the whole
 * poster view is captured to a bitmap and posted to the timeline channel (type 1) or shown in a
 * SavePhotoDialog (type 2). On success the badge bitmap is put into imageView first; on failure
 * the poster goes out without it.
 */
package com.valsaro.beishop.bdbase.share.poster;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.share.dialog.SavePhotoDialog;

// 促销角标加载结束后，把店铺海报转成图片并分享或保存
final class PromotionIconListener implements ImageLoadListener2 {
    private ShopPosterShare owner;
    private Activity activity;
    /**
     * The whole poster layout, which is why the callbacks use this.view rather than their own view
     * parameter.
     */
    private View view;
    private int shareType;
    private ImageView imageView;

    PromotionIconListener(ShopPosterShare owner, Activity activity, View view, int shareType, ImageView imageView) {
        this.owner = owner;
        this.activity = activity;
        this.view = view;
        this.shareType = shareType;
        this.imageView = imageView;
    }

    @Override
    public void onLoadStarted(View view) {

    }

    @Override
    public void onLoadFailed(View view, String imageURI, String message) {
        // Only the failure path catches capture or share errors and reports them; the success path
        // below lets them propagate.
        try {
            Bitmap bitmap = CommonUtil.captureViewScaled(activity, this.view, true);
            switch (shareType) {
                case 1:
                    ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                    builder.bitmap = bitmap;
                    builder.build().shareToChannel(activity, "timeline", 0, null);
                    break;
                case 2:
                    SavePhotoDialog savePhotoDialog = new SavePhotoDialog(activity, bitmap);
                    savePhotoDialog.show();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.dovar.dtoast.c.a(activity, "分享失败");
        }
    }

    @Override
    public void onLoadSuccessed(View view, String imageURI, Object result) {
        // A null or non-Bitmap result stops here, so nothing is shared or saved.
        if (result == null || !(result instanceof Bitmap)) {
            return;
        }
        // Set before capture so the badge appears in the poster.
        imageView.setImageBitmap((Bitmap) result);
        Bitmap bitmap = CommonUtil.captureViewScaled(activity, this.view, true);
        switch (shareType) {
            case 1:
                ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                builder.bitmap = bitmap;
                builder.build().shareToChannel(activity, "timeline", 0, null);
                break;
            case 2:
                SavePhotoDialog savePhotoDialog = new SavePhotoDialog(activity, bitmap);
                savePhotoDialog.show();
                break;
            default:
                break;
        }
    }
}
