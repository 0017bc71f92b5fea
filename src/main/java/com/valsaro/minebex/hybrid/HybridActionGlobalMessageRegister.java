/*
 * Registers the calling page as a listener for a named global message in
 * CallbackManager.callbacks, a map from message name to a map from page instance id to
 * CallbackInfo. A weex caller supplies its instance id and callback object in the arguments and is
 * stored as type 1, with the object held directly. A web caller is identified by its web view's
 * tag and stored as type 2, with a WeakReference to the web view and the web_global_message_id
 * chosen by the page. Registering the same name again from the same instance replaces the earlier
 * entry.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.bridge.CallbackManager;
import com.valsaro.minebex.bridge.message.CallbackInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @title 注册添加消息
 */
public class HybridActionGlobalMessageRegister implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridCallback callback) {

        try {
            if (param == null) {
                callError(callback);
                return;
            }

            String name = param.getString("name");
            boolean result = false;

            String currentInstanceId;
            Object instanceCallback;
            int webViewGlobalMessageId;
            int type;//1为weex类型，2为h5类型

            if (webView == null) {

                //1 weex
                currentInstanceId = param.getString("weex_instance_id");
                instanceCallback = param.get("weex_instance_callback");
                webViewGlobalMessageId = 0;
                type = 1;

            } else {

                //2 h5
                currentInstanceId = (String) webView.getTag(R.string.communication_web_id_key);
                // getInt throws when web_global_message_id is missing or not a number, which ends
                // the call in the catch.
                webViewGlobalMessageId = param.getInt("web_global_message_id");
                instanceCallback = webView;
                type = 2;

            }

            CallbackManager callbackManager = CallbackManager.getInstance();

            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(currentInstanceId) && instanceCallback != null) {
                result = true;
                CallbackInfo callbackInfo = new CallbackInfo();
                callbackInfo.id = webViewGlobalMessageId;
                callbackInfo.type = type;
                if (callbackInfo.type == 2) {
                    // The web view is held weakly, so the registry does not by itself keep a
                    // closed page's view alive; the weex callback object is held strongly.
                    callbackInfo.target = new WeakReference(instanceCallback);
                } else {
                    callbackInfo.target = instanceCallback;
                }

                //不同h5 或者 weex同一个页面的name可以相同
                Map<String, CallbackInfo> mapWithCallbackInfo = callbackManager.callbacks.get(name);
                // The first registration for a name creates its inner map; later ones add to the
                // same map, keyed by instance.
                if (mapWithCallbackInfo == null) {
                    mapWithCallbackInfo = new HashMap<>();
                }
                mapWithCallbackInfo.put(currentInstanceId, callbackInfo);
                // Putting the map back is needed when it was just created; for an existing map it
                // stores the same object again.
                callbackManager.callbacks.put(name, mapWithCallbackInfo);
            }

            if (!result) {
                callError(callback);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends success false; reached when the arguments are null or a required identifier or the
     * callback target is empty.
     */
    private void callError(HybridCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("success", false);
            callback.actionDidFinish(null, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
