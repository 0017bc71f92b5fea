/*
 * Does not answer the callback here; it is stored in IMCache, keyed by the host context's hash
 * code as a string. A null context is ignored.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.im.IMCache;

import org.json.JSONObject;

public class HybridActionReceiveMsg implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        if (context == null) {
            return;
        }
        String hash = "" + context.hashCode();
        IMCache.putHybridListener(hash, callback);
    }
}
