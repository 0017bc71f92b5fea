/*
 * Saves an image fetched by ImageLoader to the gallery. When the owning dialog has watermarks, it
 * first draws them onto the image, then passes a success or failure message to c.a.
 */
package com.valsaro.beishop.bdbase.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.utils.WatermarkUtils;

final class LargeImageSaveListener implements ImageLoadListener2 {
    private ShowLargeImageDialog dialog;
    private Context context;

    LargeImageSaveListener(ShowLargeImageDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onLoadStarted(View view) {

    }

    @Override
    public final void onLoadSuccessed(View view, String imageUrl, Object result) {
        try {
            Bitmap bitmap;
            // With a null or empty watermark list, the loaded bitmap is saved unchanged.
            if (dialog.watermarks != null && dialog.watermarks.size() > 0) {
                bitmap = WatermarkUtils.drawWatermarks((Bitmap) result, dialog.watermarks);
            } else {
                bitmap = (Bitmap) result;
            }
            // A null bitmap, a false return from saveBitmap and any exception all lead to the same
            // failure message.
            if (bitmap != null) {
                if (BeidianUtils.saveBitmap(context, bitmap)) {
                    com.dovar.dtoast.c.a(context, "图片保存到相册成功");
                } else {
                    com.dovar.dtoast.c.a(context, "图片保存到相册失败");
                }
            } else {
                com.dovar.dtoast.c.a(context, "图片保存到相册失败");
            }
        } catch (Exception e) {
            com.dovar.dtoast.c.a(context, "图片保存到相册失败");
        }
    }

    @Override
    public final void onLoadFailed(View view, String imageUrl, String reason) {

    }
}
