package com.valsaro.beishop.bdbase.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * An image, e.g. the app logo, drawn as a watermark at its pixel size times the scale.
 */
public class BitmapWatermark extends WatermarkItem {
    private final Bitmap bitmap;
    /**
     * Bitmap filtering smooths the logo when the scale resizes it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BitmapWatermark(Bitmap bitmap, int gravity, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        super(gravity, marginLeft, marginTop, marginRight, marginBottom);
        this.bitmap = bitmap;
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    protected int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    protected void drawAt(Canvas canvas, float left, float top) {
        // A null source rect stretches the whole bitmap into the scaled box; a 100x40 logo at
        // scale 0.5 fills 50x20.
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + getWidth() * scale, top + getHeight() * scale), paint);
    }
}
