/*
 * Relays a named notification from web page script to native code by posting it on the default
 * EventBus.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.beishop.bdbase.event.NotificationEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * h5通过这个js发送通知事件
 */
public class HybridActionSendNotification implements HybridAction {
    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridCallback callback) {
        // The callback finishes with nulls before data is read, so the page is answered even when
        // no event is posted.
        callback.actionDidFinish(null, null);
        String name = data.optString("name");
        // A missing or empty "name" posts no event.
        if (!TextUtils.isEmpty(name)) {
            EventBus.getDefault().post(new NotificationEvent(name));
        }
    }
}
