/*
 * Passes the hidden flag to NavBarHost.updateNavBarStatus when the context is a NavBarHost, and
 * always answers success.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.NavBarHost;

import org.json.JSONObject;

/**
 * 容器隐藏或显示原生导航栏
 */
public class HybridActionUpdateNavBar implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        if (context instanceof NavBarHost) {
            // A missing hidden field reads as false, so false is passed to the host.
            boolean hidden = jsonObject.optBoolean("hidden");
            ((NavBarHost) context).updateNavBarStatus(hidden);
        }
        hybridCallback.actionDidFinish(null,null);
    }
}
