/*
 * Image-load listener that, on a Bitmap result, sizes the given ImageView from the bitmap and a
 * design width and then shows the bitmap; the start and failure events are ignored.
 */
package com.valsaro.beishop.bdbase;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.imageloader.ImageLoadListener2;

public final class BitmapSizeCallback implements ImageLoadListener2 {

    private int designWidth;

    private ImageView imageView;

    public BitmapSizeCallback(int designWidth, ImageView imageView) {
        this.designWidth = designWidth;
        this.imageView = imageView;
    }

    @Override
    public void onLoadSuccessed(View view, String imageUrl, Object successObject) {
        if (successObject != null && successObject instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) successObject;
            int bitmapWidth = bitmap.getWidth();
            // The source width is capped at 100 px and scaled by designWidth/750, and the height
            // keeps the bitmap's aspect ratio; a 200x80 bitmap with designWidth 1080 gives
            // 100*1080/750 = 144 wide and 144*80/200 = 57 high.
            if (bitmapWidth > 100) {
                bitmapWidth = 100;
            }

            bitmapWidth = bitmapWidth * designWidth / 750;
            int bitmapHeight = bitmap.getHeight();
            int widthHeight = (bitmapWidth * bitmapHeight) / bitmap.getWidth();
            // New LinearLayout params replace the view's own, so the view is expected to sit
            // inside a LinearLayout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bitmapWidth, widthHeight);
            imageView.setLayoutParams(layoutParams);
            bitmap.getWidth();
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadStarted(View view) {

    }

    @Override
    public void onLoadFailed(View view, String imageUrl, String failedReason) {

    }
}
