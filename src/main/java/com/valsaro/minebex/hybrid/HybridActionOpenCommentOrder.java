/*
 * Closes the current activity and opens the list of finished orders through HBRouter, without
 * calling the callback.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

public class HybridActionOpenCommentOrder implements HybridAction{

    private static final String BD_TRADE_ORDER_LIST = "bd/trade/order_list";
    private static final String DONE = "done";


    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        // The activity is finished before routing, and the same context is still handed to
        // HBRouter.open afterwards.
        if(context instanceof Activity) {
            ((Activity) context).finish();
        }
        // Gives <URL_SCHEME>://bd/trade/order_list?source=my_order&status=done&title=我的订单.
        String url = getTradeOrderList(DONE, "我的订单");
        HBRouter.open(context, url);
    }

    private String getTradeOrderList(String status, String title) {
        StringBuilder sb = new StringBuilder();
        sb.append(HBRouter.URL_SCHEME).append("://").append(BD_TRADE_ORDER_LIST)
                .append("?source=").append("my_order");
        sb.append("&status=").append(status);
        // The title parameter is left out when the title is empty.
        if (!TextUtils.isEmpty(title)) {
            sb.append("&title=").append(title);
        }
        return sb.toString();
    }

}
