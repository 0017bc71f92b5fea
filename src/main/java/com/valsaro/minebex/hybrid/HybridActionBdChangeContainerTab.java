/*
 * Passes the page's requested tab number to EventBus subscribers and reports success.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.model2.QuantityHolder;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class HybridActionBdChangeContainerTab implements HybridAction {

    @Override
    public void doAction(JSONObject postData, WebView webView, Context context, HybridCallback callback) {

        // Defaults to 0 when "switch_tab" is absent.
        int switch_tab = postData.optInt("switch_tab");
        EventBus.getDefault().post(new QuantityHolder(switch_tab));

        // Sent right after posting, without waiting for any subscriber.
        callback.actionDidFinish(null, null);
    }
}
