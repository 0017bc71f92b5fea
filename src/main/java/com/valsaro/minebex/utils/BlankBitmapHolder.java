/*
 * Lazily builds one shared 1×1 white bitmap and hands the same object to every caller of get().
 */
package com.valsaro.minebex.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 维护一个1px的空白图
 */
public final class BlankBitmapHolder {
    private BlankBitmapHolder() {
    }

    private static Bitmap blankBitmap;

    /**
     * Double-checked lookup: the outer test skips the lock once the bitmap exists, and the inner
     * test stops two threads that both saw null from building it twice. If creation returned null,
     * the field stays null and the next call tries again.
     */
    public static Bitmap get() {
        if (blankBitmap == null) {
            synchronized (BlankBitmapHolder.class) {
                if (blankBitmap == null) {
                    blankBitmap = createBlankBitmap();
                }
            }
        }
        return blankBitmap;
    }

    private static Bitmap createBlankBitmap() {
        try {
            // RGB_565 has no alpha channel, so the single pixel is fully opaque.
            Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            //白色空图
            canvas.drawColor(0xFFFFFFFF);
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
