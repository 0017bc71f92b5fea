/*
 * Shows or hides the host's menu group according to the show field, when the context is a
 * WebViewHost.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.WebViewHost;

import org.json.JSONObject;

public class HybridActionToggleNavigatorRightButton implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        if (context instanceof WebViewHost) {
            // opt returns the raw value, so the cast needs show to be a JSON boolean. If show is
            // absent or the host is not a WebViewHost, the callback is never called.
            Object result = jsonObject.opt("show");
            if (result != null) {
                ((WebViewHost) context).setMenuGroupVisible((Boolean)result);
                hybridCallback.actionDidFinish(null, null);
            }
        }
    }
}
