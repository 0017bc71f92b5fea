/*
 * Shows a loading indicator, with the payload's optional "title", when the context is a
 * WebViewHost, then finishes with a null result.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.WebViewHost;
import com.valsaro.beishop.bdbase.BaseUtils;

import org.json.JSONObject;

/**
 * 显示loading
 */
public class HybridActionShowLoading implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback callback) {
        // If the context is an Activity that BaseUtils reports dead, the method returns without
        // showing anything and without calling back.
        if(context!=null&&context instanceof Activity&& BaseUtils.isActivityDead((Activity) context)){
            return;
        }
        String title = jsonObject.optString("title");
        if (context instanceof WebViewHost) {
            // A missing "title" already yields "" from optString, so in that case both branches
            // pass the same text.
            if (TextUtils.isEmpty(title)) {
                ((WebViewHost) context).showLoading("");
            } else {
                ((WebViewHost) context).showLoading(title);
            }
        }
        callback.actionDidFinish(null, null);
    }
}
