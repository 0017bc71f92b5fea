/*
 * Lets Weex JavaScript run native HybridAction classes by name. doAction resolves a class from the
 * target string and builds an org.json payload holding the instance id, the JS callback and the
 * converted params. It runs the action with the instance's context, then turns the action's result
 * or error into a map that is passed once to the callback.
 */
package com.valsaro.minebex.weex.module;

import com.alibaba.fastjson.JSONArray;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.GsonUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HBHybrid extends WXModule {

    /**
     * The HybridCallback answers JS with invoke, which answers once; the action also receives the
     * callback itself under weex_instance_callback.
     */
    @JSMethod
    public void doAction(String target, Map params, final JSCallback callback) {
        // A target "share" resolves to class com.valsaro.minebex.hybrid.HybridActionShare.
        Class clazz = getClassForTarget(target);
        if (clazz != null) {
            try {
                // The class needs an accessible no-arg constructor and must implement
                // HybridAction. Otherwise the exception is printed in the catch below and JS never
                // hears back.
                Object object = clazz.newInstance();
                HybridAction hybridAction = (HybridAction) object;
                JSONObject data = new JSONObject();
                data.put("weex_instance_id", mWXSDKInstance.getInstanceId());
                data.put("weex_instance_callback", callback);
                if (params != null) {
                    // Nested fastjson objects and arrays are re-serialised and parsed into their
                    // org.json counterparts, so the action sees one JSON library. Strings, numbers
                    // and other values go in unchanged. A param named like an injected key
                    // replaces that key, since params are put afterwards.
                    Set<Map.Entry> entrySet = params.entrySet();
                    for (Map.Entry entry : entrySet) {
                        Object value = entry.getValue();
                        if (value instanceof com.alibaba.fastjson.JSONObject) {
                            String json = ((com.alibaba.fastjson.JSONObject)value).toJSONString();
                            JSONObject jsonObject = new JSONObject(json);
                            data.put((String) entry.getKey(), jsonObject);
                        } else if (value instanceof JSONArray) {
                            String jsonStr = ((JSONArray)value).toJSONString();
                            org.json.JSONArray jsonArray = new org.json.JSONArray(jsonStr);
                            data.put((String) entry.getKey(), jsonArray);
                        } else {
                            data.put((String) entry.getKey(), value);
                        }
                    }
                }
                if (hybridAction != null) {
                    hybridAction.doAction(data, null, mWXSDKInstance.getContext(), new HybridCallback() {
                        @Override
                        public void actionDidFinish(HybridActionError actionError, Object object) {
                            // A non-null result wins over an error: with both actionError and
                            // object "x" set, JS receives only {"data": "x"}. org.json results are
                            // converted back to fastjson through GsonUtils.
                            Map<String, Object> map = new HashMap<>();
                            if (object != null) {
                                if (object instanceof JSONObject) {
                                    com.alibaba.fastjson.JSONObject jsonObject = GsonUtils.fromJson4(object.toString(), com.alibaba.fastjson.JSONObject.class);
                                    map.put("data", jsonObject);
                                } else if (object instanceof org.json.JSONArray) {
                                    JSONArray jsonArray = GsonUtils.fromJson4(object.toString(), JSONArray.class);
                                    map.put("data", jsonArray);
                                } else {
                                    map.put("data", object);
                                }
                            } else {
                                if (actionError != null) {
                                    map.put("error", actionError);
                                } else {
                                    // With neither a result nor an error, the map still carries a
                                    // "data" key set to null.
                                    map.put("data", null);
                                }
                            }
                            if (callback != null) {
                                callback.invoke(map);
                            }
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An unknown target still answers JS, with an invalid-parameter error naming the
            // target.
            Map<String, Object> map = new HashMap<>();
            map.put("error", HybridActionError.getInvalidParamError("hybrid name:" + target));
            if (callback != null) {
                callback.invoke(map);
            }
        }


    }

    /**
     * Upper-cases only the first character, e.g. "userInfo" gives HybridActionUserInfo. Only
     * ClassNotFoundException is caught: an empty target throws StringIndexOutOfBoundsException and
     * a null one NullPointerException. Both escape doAction, because the call sits outside its
     * try.
     */
    private static Class getClassForTarget(String target){
        Class clazz = null;
        try {
            clazz = Class.forName("com.valsaro.minebex.hybrid.HybridAction" + target.substring(0, 1).toUpperCase() + target.substring(1));
        } catch (ClassNotFoundException e) {
            clazz = null;
        }
        return clazz;
    }

}
