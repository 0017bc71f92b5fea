/*
 * Opens the withdraw home route with a from value of personal_info_auth. If the router opens it
 * and the host is an Activity, the host is finished; if the router fails, the page gets an empty
 * result.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

public class HybridActionPersonalInfoAuth implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "personal_info_auth");
        if (HBRouter.open(context, "obm://bd/shop/withdraw_home", bundle)) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else {
            callback.actionDidFinish(null, null);
        }
    }
}
