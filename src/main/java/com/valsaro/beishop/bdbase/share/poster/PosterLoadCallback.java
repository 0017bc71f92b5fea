/*
 * Finishes a poster share once the promotion logo image has loaded or failed. On success it puts
 * the bitmap into the logo view. In both cases it then snapshots the poster root view into a
 * bitmap and, by share type, sends it to the 'timeline' channel (1) or opens a SavePhotoDialog
 * with it (2). It holds the activity, poster view, share type and logo view given at construction
 * and keeps no other state.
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

final class PosterLoadCallback implements ImageLoadListener2 {

    private Activity context;
    private View rootView;
    private int shareType;
    private ImageView ivLogo;

    PosterLoadCallback(Activity context, View rootView, int shareType, ImageView ivLogo) {
        this.context = context;
        this.rootView = rootView;
        this.shareType = shareType;
        this.ivLogo = ivLogo;
    }

    @Override
    public final void onLoadStarted(View view) {
    }

    @Override
    public final void onLoadFailed(View view, String url, String reason) {
        // A failed logo load still produces the poster, just without the logo; an exception during
        // capture or sharing lands in the catch, which prints the trace and calls c.a with the
        // context and a failure message.
        try {
            Bitmap bitmap = CommonUtil.captureViewScaled(context, rootView, true);
            // A share type other than 1 or 2 captures the view but does nothing with the bitmap.
            switch (shareType) {
                case 1:
                    ShareManager.ShareBuilder shareBuilder = new ShareManager.ShareBuilder();
                    shareBuilder.bitmap = bitmap;
                    shareBuilder.build().shareToChannel(context, "timeline", 0, null);
                    break;
                case 2:
                    new SavePhotoDialog(context, bitmap).show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.dovar.dtoast.c.a(context, "分享失败");
        }
    }

    @Override
    public final void onLoadSuccessed(View view, String url, Object imageObj) {
        // Only a Bitmap result is used, so null or any other object ends the load with nothing
        // shared; exceptions from capture or sharing are not caught here.
        if (imageObj != null && imageObj instanceof Bitmap) {
            ivLogo.setImageBitmap((Bitmap) imageObj);
            Bitmap bitmap = CommonUtil.captureViewScaled(context, rootView, true);
            switch (shareType) {
                case 1:
                    ShareManager.ShareBuilder shareBuilder = new ShareManager.ShareBuilder();
                    shareBuilder.bitmap = bitmap;
                    shareBuilder.build().shareToChannel(context, "timeline", 0, null);
                    break;
                case 2:
                    new SavePhotoDialog(context, bitmap).show();
                    break;
            }
        }
    }
}
