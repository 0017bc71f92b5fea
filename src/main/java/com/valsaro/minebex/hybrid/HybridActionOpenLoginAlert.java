/*
 * Opens the ask-login route only when there is no session; with a session it does nothing, and the
 * callback is not called in either case.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.account.AccountManager;

import org.json.JSONObject;

public class HybridActionOpenLoginAlert implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        if (!AccountManager.hasSession()) {
            HBRouter.open(context, "beibeiaction://beidian/ask_login");
        }
    }
}
