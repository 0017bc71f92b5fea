/*
 * Image-load callback that saves a fetched bitmap to the gallery on behalf of
 * SaveImagePermissionCallback, first drawing the module's watermarks when any are set.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.utils.WatermarkUtils;

final class ImageSaveListener implements ImageLoadListener2 {
    private Context context;
    private DisplayImageLayerModule module;

    ImageSaveListener(DisplayImageLayerModule module, Context context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public void onLoadStarted(View view) {
    }

    @Override
    public void onLoadSuccessed(View view, String imageUri, Object bitmap) {
        // The loaded object is cast to Bitmap. A failed cast, or any exception while watermarking
        // or saving, ends in the same failure message as a false save result.
        try {
            Bitmap result;
            if (module.watermarks != null && module.watermarks.size() > 0) {
                result = WatermarkUtils.drawWatermarks((Bitmap) bitmap, module.watermarks);
            } else {
                result = (Bitmap) bitmap;
            }
            // A null result from watermarking is treated as a failed save.
            if (result != null) {
                if (BeidianUtils.saveBitmap(context, result)) {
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
    public void onLoadFailed(View view, String imageUri, String fReason) {
    }
}
