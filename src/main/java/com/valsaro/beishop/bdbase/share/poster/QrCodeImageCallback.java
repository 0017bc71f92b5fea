/*
 * Second-stage listener for the common QR poster. After the product image is in place, it receives
 * the promotion logo, puts it into the logo view and captures the finished share view for sharing.
 * A failed load only shows a failure toast.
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

final class QrCodeImageCallback implements ImageLoadListener2 {
    private Activity activity;
    private View finalShareView;
    private ImageView logoView;
    private QrCodeShareRenderer renderer;
    private int shareType;

    QrCodeImageCallback(QrCodeShareRenderer renderer, Activity activity, ImageView logoView, View finalShareView, int shareType) {
        this.renderer = renderer;
        this.activity = activity;
        this.logoView = logoView;
        this.finalShareView = finalShareView;
        this.shareType = shareType;
    }

    @Override
    public final void onLoadStarted(View view) {
    }

    @Override
    public final void onLoadFailed(View view, String url, String cause) {
        com.dovar.dtoast.c.a(activity, "分享失败");
    }

    @Override
    public final void onLoadSuccessed(View view, String url, Object result) {
        // A null or non-Bitmap result ends the flow silently: there is no capture, no share and no
        // toast.
        if (result != null && result instanceof Bitmap) {
            logoView.setImageBitmap((Bitmap) result);
            // 做分享
            Bitmap captureBitmap = CommonUtil.captureViewScaled(activity, finalShareView, true);
            // Type 1 posts the captured bitmap to the timeline channel through ShareManager; type
            // 2 opens a plain SavePhotoDialog; other values do nothing.
            switch (shareType) {
                case 1:
                    ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                    builder.bitmap = captureBitmap;
                    builder.build().shareToChannel(activity, "timeline", 0, null);
                    break;
                case 2:
                    new SavePhotoDialog(activity, captureBitmap).show();
                    break;
            }
        }
    }
}
