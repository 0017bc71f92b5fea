/*
 * Delivers a result to a Weex JSCallback stored in CallbackInfo.target, wrapped as the single
 * "data" entry of a map. When the target is not a JSCallback, nothing is sent. Any exception
 * during conversion or delivery is printed rather than thrown.
 */
package com.valsaro.minebex.bridge.dispatch;

import com.valsaro.minebex.bridge.message.CallbackInfo;
import com.valsaro.minebex.utils.GsonUtils;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JS回调
 */
public final class JsCallbackInvoker implements CallbackInvoker {
    @Override
    public final void invoke(CallbackInfo callbackInfo, Object result) {
        if (callbackInfo == null || callbackInfo.target == null || !(callbackInfo.target instanceof JSCallback)) {
            return;
        }

        JSCallback jsCallback = (JSCallback) callbackInfo.target;
        try {
            Map<String, Object> map = new HashMap<>();
            if (result != null) {
                // org.json values are re-parsed from their string form into the matching fastjson
                // type. Other results pass through unchanged, and a null result still sends a
                // "data" key holding null.
                if (result instanceof JSONObject ) {
                    map.put("data", GsonUtils.fromJson4(result.toString(), com.alibaba.fastjson.JSONObject.class));
                } else if (result instanceof JSONArray) {
                    map.put("data", GsonUtils.fromJson4(result.toString(), com.alibaba.fastjson.JSONArray.class));
                } else {
                    map.put("data", result);
                }

            } else {
                map.put("data", null);
            }
            // Keep-alive leaves the same JS callback able to receive later invocations as well.
            jsCallback.invokeAndKeepAlive(map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
