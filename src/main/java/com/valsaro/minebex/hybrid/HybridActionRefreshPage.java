/*
 * Posts a NotificationEvent on the default EventBus that carries the page's type string along with
 * its full params, leaving the refresh to any subscriber, then answers the page at once.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.beishop.bdbase.event.NotificationEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 刷新页面
 */
public class HybridActionRefreshPage implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        String type = params.optString("type");
        EventBus.getDefault().post(new NotificationEvent(type, params));
        callback.actionDidFinish(null, null);
    }
}
