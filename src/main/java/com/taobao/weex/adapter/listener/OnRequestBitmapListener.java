package com.taobao.weex.adapter.listener;

import android.graphics.Bitmap;

/**
 * 下载网络图片
 */

public interface OnRequestBitmapListener {
    /**
     * @param data bitmap data
     */
    void onBitmapRequested(Bitmap data);
}
