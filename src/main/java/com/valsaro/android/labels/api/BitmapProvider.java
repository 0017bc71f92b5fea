package com.valsaro.android.labels.api;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * provides the bitmaps for image labels.
 */
public interface BitmapProvider {
    /**
     * Called with the label's own width and height; a null return or any throwable makes the
     * caller fall back to the bundled default drawable.
     */
    Bitmap getBitmap(Context context, String url, int width, int height);
}
