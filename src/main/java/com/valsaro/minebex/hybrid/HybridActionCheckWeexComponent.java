/*
 * Tells the page whether a Weex component is registered under the given name.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.taobao.weex.ui.WXComponentRegistry;

import org.json.JSONObject;

/**
 * 检测 weex component 是否存在(是否已注册)
 *
 */
public class HybridActionCheckWeexComponent implements HybridAction {
    @Override
    public void doAction(JSONObject postData, WebView webView, Context context, HybridCallback callback) {
        // An absent "name" becomes an empty string, which is looked up like any other name.
        String componentName = postData.optString("name");
        // True only when the registry returns a component for that name.
        boolean result = WXComponentRegistry.getComponent(componentName) != null;
        callback.actionDidFinish(null, result);
    }
}
