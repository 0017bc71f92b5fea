/*
 * Answers the page with true or false from AccountManager.hasSession.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.account.AccountManager;

import org.json.JSONObject;

public class HybridActionCheckLogin implements HybridAction {

    public HybridActionCheckLogin() {

    }

    @Override
    public void doAction(JSONObject postData, WebView webView, Context context, HybridCallback callback) {

        // Read fresh on each call and never cached here.
        boolean hasSession = AccountManager.hasSession();

        callback.actionDidFinish(null, hasSession);
    }
}
