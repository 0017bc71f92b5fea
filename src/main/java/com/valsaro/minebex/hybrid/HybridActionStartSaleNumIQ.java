/*
 * Placeholder H5 action whose doAction does nothing and never calls the callback, so a page
 * waiting for its reply gets none.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

@Deprecated
public class HybridActionStartSaleNumIQ implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
    }
}
