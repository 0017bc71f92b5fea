/*
 * Hides the host screen's loading indicator when the context is a WebViewHost. The request is
 * completed with no error and no result whatever the context type.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.WebViewHost;

import org.json.JSONObject;

public class HybridActionDismissLoading implements HybridAction {

    @Override
    public void doAction(JSONObject request, WebView webView, Context context, HybridCallback callback) {
        if (context instanceof WebViewHost) {
            ((WebViewHost) context).dismissLoading();
        }
        callback.actionDidFinish(null, null);
    }
}
