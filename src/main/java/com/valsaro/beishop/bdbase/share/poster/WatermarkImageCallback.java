/*
 * Listener for one watermark task's image download. It draws the task's watermarks onto the loaded
 * bitmap, saves the output under a .jpg name in external cache and delivers its absolute path as
 * the task result.
 */
package com.valsaro.beishop.bdbase.share.poster;

import android.graphics.Bitmap;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.utils.BitmapUtils;
import com.valsaro.beishop.bdbase.utils.WatermarkUtils;

import java.io.File;

/**
 * 图片下载失败，任务失败，反之，存储水印文件
 */
final class WatermarkImageCallback implements ImageLoadListener2 {
    private WatermarkImageTask owner;

    WatermarkImageCallback(WatermarkImageTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadStarted(View view) {
    }

    @Override
    public final void onLoadFailed(View view, String url, String cause) {
        owner.fail();
    }

    @Override
    public final void onLoadSuccessed(View view, String url, Object result) {
        Bitmap bitmap = WatermarkUtils.drawWatermarks((Bitmap) result, owner.watermarks);
        if (bitmap != null) {
            // The millisecond timestamp varies file names between runs; a null watermark bitmap or
            // a failed save falls through to fail.
            File file = new File(owner.context.getExternalCacheDir(), "water_mark_pic_" + System.currentTimeMillis() + ".jpg");
            if (BitmapUtils.saveBitmap(bitmap, file)) {
                owner.deliverResult(file.getAbsolutePath());
                return;
            }
        }
        owner.fail();
    }
}
