/*
 * Lets a page trigger a native event by number: type 1 posts an UpdateCartEvent on the default
 * EventBus for its subscribers.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.beishop.bdbase.event.UpdateCartEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class HybridActionHybridNotification implements HybridAction {
    /**
     * Value a page sends as type to request the refresh.
     */
    public static final int TYPE_REFRESH_ORDER_COMMENT = 1;//订单评价列表刷新

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridCallback callback) {
        // A null argument object or a missing type key returns without doing anything.
        if (param == null)
            return;
        if (!param.has("type"))
            return;
        try {
            // Values other than TYPE_REFRESH_ORDER_COMMENT are accepted and have no effect.
            int type = param.optInt("type");
            if (type == TYPE_REFRESH_ORDER_COMMENT) {
                EventBus.getDefault().post(new UpdateCartEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
