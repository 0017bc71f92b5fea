/*
 * Hides the banner ad container of the web view screen when the page asks to close a banner of
 * type "csj_banner", records a tracking event and reports "success". A request of any other type
 * gets no callback at all.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.torvilia.obm.webview.WebViewActivity;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.beishop.bdbase.BeidianUtils;

import java.util.Map;

import org.json.JSONObject;

public class HybridActionCloseBannerAds implements HybridAction {

    @Override
    public void doAction(JSONObject jsonParams, WebView webView, Context context, HybridCallback callback) {
        String type = jsonParams.optString("type");
        // The Activity is resolved from the context through BeidianUtils rather than by a direct
        // cast.
        Activity activity = BeidianUtils.getActivity(context);
        if (TextUtils.equals("csj_banner",type)){
            // Only a WebViewActivity has the banner container, so when the host is not one, or no
            // Activity was resolved, the page gets "failed".
            if (activity == null || !(activity instanceof WebViewActivity)) {
                callback.actionDidFinish(null, "failed");
                return;
            }
            ((WebViewActivity) activity).bannerAdContainer.setVisibility(View.GONE);
            // The event is tracked with no extra properties.
            BeidianUtils.trackEvent("养猫赚钱_客户端banner广告_关闭", (Map) null);
            callback.actionDidFinish(null, "success");
        }
    }
}
