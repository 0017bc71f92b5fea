/*
 * Opens the notification settings from the current foreground activity and always finishes the
 * callback with no result.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.beishop.bdbase.BdUtils;

import org.json.JSONObject;

public class HybridActionOpenSetting implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        // Uses the app's current activity rather than the passed context. When there is none,
        // settings are not opened, but the callback still finishes.
        Activity activity = MinebexApp.getCurrentActivity();
        if(activity != null) {
            BdUtils.openNotificationSettingsWithFallback(null, MinebexApp.getCurrentActivity());
        }
        hybridCallback.actionDidFinish(null, null);
    }
}
