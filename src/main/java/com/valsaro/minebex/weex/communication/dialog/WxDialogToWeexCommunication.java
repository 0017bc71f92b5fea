/*
 * Singleton registry that lets native code send values back to Weex pages through stored
 * JSCallback objects, keyed by URL and method name as in the base class.
 */
package com.valsaro.minebex.weex.communication.dialog;

import android.text.TextUtils;

import com.valsaro.minebex.bridge.CallbackManager;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

/**
 * 接收Weex发来的消息
 */

public final class WxDialogToWeexCommunication extends WxDialogBaseCommunication<JSCallback> {

    private volatile static WxDialogToWeexCommunication mInstance;

    private WxDialogToWeexCommunication() {
        mListenerMap = new HashMap<>();
    }

    /**
     * Uses the same double-checked lazy creation as the native-bound registry and locks on the
     * same CallbackManager class.
     */
    public static WxDialogToWeexCommunication getInstance() {
        if (mInstance == null) {
            synchronized (CallbackManager.class) {
                if (mInstance == null) {
                    mInstance = new WxDialogToWeexCommunication();
                }
            }
        }
        return mInstance;
    }

    /**
     * Native传送消息给Weex
     *
     * @param url        Url
     * @param methodName 回调的函数
     * @param val        内容数据
     */
    public final void sendMessageToWeex(String url, String methodName, Object val) {
        // The callback is called with invokeAndKeepAlive, so it stays usable and the same
        // registered entry can serve later messages. Errors are printed, not thrown.
        if (mListenerMap != null && !mListenerMap.isEmpty() && val != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(methodName)) {
            try {
                String key = getMapKey(url);
                if (!TextUtils.isEmpty(key)) {
                    JSCallback job = mListenerMap.get(key + SPLIT + methodName);
                    if (job != null) {
                        job.invokeAndKeepAlive(val);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
