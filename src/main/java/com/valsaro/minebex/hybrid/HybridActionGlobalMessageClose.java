/*
 * Removes a page's listener for a named global message from the shared CallbackManager and replies
 * with success true or false. The page is identified by its web view's tag when a web view is
 * given, and otherwise by the weex_instance_id argument, the same keys the register action stores
 * entries under.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.bridge.CallbackManager;

import org.json.JSONObject;

/**
 * @title 取消添加消息
 */
public class HybridActionGlobalMessageClose implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridCallback callback) {
        if (param == null) {
            callResult(callback, false);
            return;
        }

        try {
            String name = param.getString("name");
            // A missing name or weex_instance_id makes getString throw, so the catch runs and no
            // reply is sent.
            String currentInstanceId = webView == null ? param.getString("weex_instance_id") : (String) webView.getTag(R.string.communication_web_id_key);
            boolean result = false;
            CallbackManager callbackManager = CallbackManager.getInstance();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(currentInstanceId)) {

                // When removeCallback reports no removal for this page, the whole entry for the
                // name is dropped from the callbacks map, including every page's listener stored
                // under it.
                if (callbackManager.removeCallback(currentInstanceId, name) <= 0) {
                    callbackManager.callbacks.remove(name);
                }
                // result is true whenever both identifiers are non-empty, whatever the removal
                // count was.
                result = true;
            }
            callResult(callback, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the outcome as success in a JSON object for the reply.
     */
    private void callResult(HybridCallback callback, boolean result) {
        try {
            JSONObject data = new JSONObject();
            data.put("success", result);
            callback.actionDidFinish(null, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
