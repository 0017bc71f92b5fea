package com.valsaro.minebex.imageloader;

import android.view.View;

/**
 * Callbacks of one image load; view is the target (null for fetch), result is the Bitmap.
 */
public interface ImageLoadListener2 {

    void onLoadStarted(View view);

    void onLoadSuccessed(View view, String url, Object result);

    /**
     * reason is "empty url" or the text of the thrown exception.
     */
    void onLoadFailed(View view, String url, String reason);
}
