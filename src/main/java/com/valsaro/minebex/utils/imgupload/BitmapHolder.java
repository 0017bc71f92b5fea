/*
 * Wraps a single mutable Bitmap reference so it can be returned and replaced.
 */
package com.valsaro.minebex.utils.imgupload;

import android.graphics.Bitmap;

public class BitmapHolder {
    public Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
