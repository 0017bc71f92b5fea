/*
 * Shows or hides a back-to-top button by passing the payload's "show" value to the context when it
 * implements BoolCallback, then finishes with a null result.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.torvilia.obm.webview.BoolCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

/**
 * 显示回到顶部按钮
 */
public class HybridActionShowBackToTop implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback callback) {
        if (context instanceof BoolCallback) {
            // The value is cast to Boolean; if the key is missing, both the toggle and the reply
            // are skipped.
            Object object = jsonObject.opt("show");
            if (object != null) {
                ((BoolCallback) context).onResult((Boolean) object);
                callback.actionDidFinish(null, null);
            }
        }
    }
}
