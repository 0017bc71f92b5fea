/*
 * Stores the whole request JSON as text in the static WeexConfig2.sharedValue, replacing any
 * earlier value; null data leaves it unchanged, and no callback is sent.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.WeexConfig2;

import org.json.JSONObject;

public class HybridActionWeexModuleName implements HybridAction {
    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridCallback callback) {
        if (data != null) {
            WeexConfig2.sharedValue = data.toString();
        }
    }
}
