/*
 * Callbacks for an image load: start, success with the bitmap, or failure.
 */
package com.valsaro.minebex.imageloader;

import android.graphics.Bitmap;

public interface ImageLoadListener {

    void onLoadStarted();

    void onLoadSucceed(String url, Bitmap bitmap);

    void onLoadFailed(String url);
}
