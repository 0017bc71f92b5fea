/*
 * Tells the page whether any installed app can open the alipays URI, answering with a small JSON
 * text. The result is an object whose toString returns that text.
 */
package com.valsaro.minebex.hybrid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

/**
 * 判断是否安装了支付宝
 * <p>
 * 返回 “{"success" : true }"”
 */
public class HybridActionCanOpenAlipay implements HybridAction {

    @Override
    public void doAction(JSONObject postData, WebView webView, Context context, HybridCallback callback) {
        if (checkAliPayInstalled(context)) {
            // An anonymous object is passed so the result's string form is the literal JSON text,
            // with "success" true or false.
            callback.actionDidFinish(null, new Object() {
                @Override
                public final String toString() {
                    return "{\"success\" : true}";
                }
            });
        } else {
            callback.actionDidFinish(null, new Object() {
                @Override
                public final String toString() {
                    return "{\"success\" : false}";
                }
            });
        }
    }

    /**
     * resolveActivity returns null when no activity can handle the URI, so false means no handler
     * was found. Public and static, so it can also be called outside this action.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
}
