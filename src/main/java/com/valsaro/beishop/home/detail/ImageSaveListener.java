/*
 * Saves the image fetched by PdtMaterialDisplayImageActivity.onGranted. When the launching intent
 * asks for it, the bitmap first gets member-id watermarks drawn over it, and it is then stored
 * through BaseUtils.saveBitmap. The success or failure text is passed to c.a. Every outcome,
 * failed loads included, ends by dismissing the activity's loading dialog.
 */
package com.valsaro.beishop.home.detail;

import android.graphics.Bitmap;
import android.view.View;

import com.dovar.dtoast.c;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.bdbase.utils.WatermarkItem;
import com.valsaro.beishop.bdbase.utils.WatermarkUtils;

import java.util.List;

final class ImageSaveListener implements ImageLoadListener2 {
    /**
     * Activity whose intent extras decide watermarking and whose loading dialog this listener
     * closes.
     */
    private PdtMaterialDisplayImageActivity activity;

    ImageSaveListener(PdtMaterialDisplayImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStarted(View view) {
    }

    @Override
    public void onLoadFailed(View view, String url, String reason) {
        // A failed load only closes the dialog that onGranted opened.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onLoadSuccessed(View view, String url, Object result) {
        boolean saved = false;
        Bitmap bitmap;
        // Watermarking is opt-in. Without the has_water_mark extra, the loaded bitmap is saved
        // unchanged and member_id is not read.
        if (activity.getIntent().getBooleanExtra("has_water_mark", false)) {
            String memberId = activity.getIntent().getStringExtra("member_id");
            List<WatermarkItem> watermark = WatermarkUtils.createIdWatermarks(activity, memberId);
            bitmap = WatermarkUtils.drawWatermarks(((Bitmap) result), watermark);
        } else {
            bitmap = (Bitmap) result;
        }

        // A null bitmap skips saveBitmap and is reported as a failure.
        if (bitmap != null && BaseUtils.saveBitmap(activity, bitmap)) {
            saved = true;
        }
        if (saved) {
            c.a(activity, "图片保存到相册成功");
        } else {
            c.a(activity, "图片保存到相册失败");
        }
        activity.dismissLoadingDialog();
    }
}
