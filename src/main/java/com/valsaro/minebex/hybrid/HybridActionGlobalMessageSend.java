/*
 * Broadcasts a named global message, with an accompanying object, to the listeners CallbackManager
 * holds for that name. It replies with success and the number of listeners that invokeCallbacks
 * reports as notified.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.bridge.CallbackManager;

import org.json.JSONObject;

/**
 * @title 发送广播
 */
public class HybridActionGlobalMessageSend implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridCallback callback) {
        JSONObject data = new JSONObject();
        try {
            //非法参数
            if (param == null || TextUtils.isEmpty(param.getString("name"))) {
                callback.actionDidFinish(HybridActionError.getFailedError(), null);
                return;
            }
            // param.get throws when object is missing, so the sender must include an object key;
            // otherwise the reply below is an empty JSON object.
            int count = CallbackManager.getInstance().invokeCallbacks(param.getString("name"), param.get("object"));
            data.put("success", true);
            data.put("notifyCount", count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.actionDidFinish(null, data);
    }

}
