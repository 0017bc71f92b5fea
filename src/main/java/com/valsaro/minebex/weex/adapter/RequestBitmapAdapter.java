/*
 * Serves Weex bitmap requests through the app ImageLoader. It builds a request for the URL,
 * attaches a listener that passes the result back to Weex, then dispatches the request. Requests
 * with no listener or no URL are dropped silently, and the caller gets no callback for them.
 */
package com.valsaro.minebex.weex.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valsaro.minebex.imageloader.ImageDispatcher;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.adapter.IWXRequestBitmapAdapter;
import com.taobao.weex.adapter.listener.OnRequestBitmapListener;

public class RequestBitmapAdapter implements IWXRequestBitmapAdapter {

    @Override
    public void requestBitmap(final String url, final OnRequestBitmapListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest request = ImageLoader.with(WXEnvironment.getApplication()).load(url);
        // On success the loaded bitmap goes to Weex, and on failure null goes instead, so the Weex
        // listener gets one answer either way. The load start is ignored.
        request.listener = new ImageLoadListener() {
            @Override
            public void onLoadStarted() {

            }

            @Override
            public void onLoadSucceed(String s, Bitmap bitmap) {
                listener.onBitmapRequested(bitmap);
            }

            @Override
            public void onLoadFailed(String s) {
                listener.onBitmapRequested(null);
            }
        };

        // The request is prepared only after its listener is attached and before it is dispatched.
        request.prepare();
        // in debug mode dispatch errors are not swallowed
        if (ImageLoader.debugEnabled) {
            ImageDispatcher.dispatch(request);
        } else {
            try {
                ImageDispatcher.dispatch(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
