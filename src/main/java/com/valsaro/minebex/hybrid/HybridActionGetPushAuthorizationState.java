/*
 * Answers a hybrid page's query about whether the app may show notifications. It reads the setting
 * through NotificationManagerCompat on the application context and replies with success true and
 * the boolean under state.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import androidx.core.app.NotificationManagerCompat;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.MinebexApp;

import org.json.JSONObject;

public class HybridActionGetPushAuthorizationState implements HybridAction {

    @Override
    public void doAction(JSONObject args, WebView webView, Context context, HybridCallback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("success",true);
            result.put("state",NotificationManagerCompat.from(MinebexApp.getApplication()).areNotificationsEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply is sent even if building the object threw, so the caller may get an object
        // with only some of its keys.
        callback.actionDidFinish(null, result);
    }
}
