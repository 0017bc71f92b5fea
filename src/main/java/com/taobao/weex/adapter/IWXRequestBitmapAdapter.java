/*
 * Contract for fetching a bitmap from a URL and delivering it through a listener callback.
 */
package com.taobao.weex.adapter;

import com.taobao.weex.adapter.listener.OnRequestBitmapListener;

public interface IWXRequestBitmapAdapter {

    void requestBitmap(String url, OnRequestBitmapListener listener);

}
