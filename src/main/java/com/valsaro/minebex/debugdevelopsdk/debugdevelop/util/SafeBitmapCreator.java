/*
 * Builds a bitmap, returning null for a non-positive size or when every allocation attempt fails.
 */
package com.valsaro.minebex.debugdevelopsdk.debugdevelop.util;

import android.graphics.Bitmap;

public final class SafeBitmapCreator {
    public static Bitmap createBitmap(final int w, final int h, final Bitmap.Config config) {
        NullChecks.checkNotNull(config, "config");
        // Bad sizes are printed, not thrown, so callers must handle null.
        if (w <= 0) {
            new IllegalArgumentException("w can not be <= 0").printStackTrace();
            return null;
        }
        if (h <= 0) {
            new IllegalArgumentException("h can not be <= 0").printStackTrace();
            return null;
        }
        // Retry a few times, asking for a GC after each failed allocation
        for (int attempts = 0; attempts < 3; ++attempts) {
            try {
                return Bitmap.createBitmap(w, h, config);
            } catch (Throwable t) {
                Runtime.getRuntime().gc();
            }
        }
        return null;
    }
}
