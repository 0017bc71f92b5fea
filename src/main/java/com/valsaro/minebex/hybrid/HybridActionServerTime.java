/*
 * Answers the page with the value of TimeUtils.secondsSince(0L), with no error.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.TimeUtils;

import org.json.JSONObject;

/**
 * H5获取服务器时间
 */
public class HybridActionServerTime implements HybridAction {
    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridCallback callback) {
        // The callback must be non-null, or this throws NullPointerException.
        callback.actionDidFinish(null, TimeUtils.secondsSince(0L));
    }
}
