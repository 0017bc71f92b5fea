/*
 * Keeps a process-wide registry of callbacks, keyed first by action and then by WebView id, and
 * either fires them or prunes them. invokeCallbacks looks up one action and hands each stored
 * CallbackInfo to a new invoker chosen by its type field. removeCallback drops one WebView's entry
 * under one action. removeCallbacks runs that over every action, then deletes the actions left
 * empty. The class never adds entries itself; callers write into the public map.
 */
package com.valsaro.minebex.bridge;

import android.text.TextUtils;

import com.valsaro.minebex.bridge.dispatch.CallbackInvoker;
import com.valsaro.minebex.bridge.dispatch.JsCallbackInvoker;
import com.valsaro.minebex.bridge.dispatch.WebViewCallbackInvoker;
import com.valsaro.minebex.bridge.message.CallbackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Android link JS 跳转、回调；
 */
public final class CallbackManager {
    private static CallbackManager instance;
    /**
     * Outer key is the action name and inner key is the WebView id, as removeCallback shows by
     * looking up the action first and then removing the WebView id from it.
     */
    public Map<String, Map<String, CallbackInfo>> callbacks;

    private CallbackManager() {
        callbacks = new HashMap<String, Map<String, CallbackInfo>>();
    }

    public static CallbackManager getInstance() {
        // The null check is repeated inside the lock, so two threads that both saw null still
        // construct only one instance.
        if (instance == null) {
            synchronized (CallbackManager.class) {
                if (instance == null) {
                    instance = new CallbackManager();
                }
            }
        }
        return instance;
    }

    /**
     * WebView销毁时，删除所有相关的回调
     * @param webViewId  WebView的唯一身份标识
     */
    public final void removeCallbacks(final String webViewId) {
        if (TextUtils.isEmpty(webViewId)) {
            return;
        }

        // Keys to drop are collected first and removed after the loop, because removing from a
        // HashMap while iterating its entry set throws ConcurrentModificationException.
        Iterator iterator = callbacks.entrySet().iterator();
        List<String> toRemoveKeys = new ArrayList<>();
        while(iterator.hasNext()) {
            Map.Entry<String, Map<String, CallbackInfo>> entry = (Map.Entry<String, Map<String, CallbackInfo>>) iterator.next();
            // A result of 0 means no WebView is left under this action, or none was there. For
            // example, with pay→{w1,w2} and share→{w1}, removing w1 leaves pay with 1 entry and
            // drops share.
            if (removeCallback(webViewId, entry.getKey()) <= 0) {
                toRemoveKeys.add(entry.getKey());
            }
        }
        for (String key : toRemoveKeys) {
            callbacks.remove(key);
        }

    }

    public final int invokeCallbacks(final String action, final Object object) {
        if (TextUtils.isEmpty(action)) {
            return 0;
        }

        Map<String, CallbackInfo> callbackObjects = callbacks.get(action);
        if (callbackObjects != null && callbackObjects.size() > 0) {
            for (Map.Entry<String, CallbackInfo> entry : callbackObjects.entrySet()) {
                CallbackInfo callbackInfo = entry.getValue();
                if (callbackInfo != null) {
                    CallbackInvoker invoker = null;
                    // Type 1 goes to the Weex JS invoker and type 2 to the WebView invoker. Other
                    // types and null entries are skipped without error.
                    if (callbackInfo.type == 1) {
                        invoker = new JsCallbackInvoker();

                    } else if (callbackInfo.type == 2) {
                        invoker = new WebViewCallbackInvoker();

                    }
                    if (invoker != null) {
                        invoker.invoke(callbackInfo, object);

                    }

                }

            }
        }
        // The count covers every entry under the action, including any skipped above. It is 0 for
        // an empty or unknown action.
        return callbackObjects == null ? 0 : callbackObjects.size();
    }

    /**
     * Returns how many WebViews remain under the action, even if webViewId was not among them. An
     * unknown action or an empty map gives 0.
     */
    public final int removeCallback(final String webViewId, final String action) {
        Map<String, CallbackInfo> callbackObjects =  callbacks.get(action);
        if (callbackObjects != null && callbackObjects.size() > 0) {
            callbackObjects.remove(webViewId);
            return callbackObjects.size();
        } else {
            return 0;
        }
    }
}
