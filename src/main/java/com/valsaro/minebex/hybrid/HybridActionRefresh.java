/*
 * Asks the host to refresh through WebViewHost.hybridRefresh when it implements that interface,
 * otherwise does nothing. In both cases the page is answered with an empty result.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.WebViewHost;

import org.json.JSONObject;

public class HybridActionRefresh implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        if(context instanceof WebViewHost){
            ((WebViewHost)context).hybridRefresh();
        }
        callback.actionDidFinish(null,null);
    }
}
