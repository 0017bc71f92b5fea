/*
 * Passes the current context to ActivityStack.finishOtherActivities and then reports "ok" to the
 * page, without reading any parameters.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.stack.ActivityStack;

import org.json.JSONObject;

public class HybridActionCloseToMarkPage implements HybridAction {

    @Override
    public void doAction(JSONObject jsonParams, WebView webView, Context context, HybridCallback callback) {
        ActivityStack.finishOtherActivities(context);
        // The "ok" is sent as soon as the call returns.
        callback.actionDidFinish(null, "ok");
    }
}
