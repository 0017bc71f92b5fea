/*
 * Singleton registry that delivers messages from Weex pages to native listeners. A caller
 * registers a WxDialogCallBackListener with addListener under a URL and a method name.
 * sendMessageToNative later turns the value map into JSON, resolves the URL with getMapKey and
 * calls the listener stored under that URL and method.
 */
package com.valsaro.minebex.weex.communication.dialog;

import android.text.TextUtils;

import com.valsaro.minebex.bridge.CallbackManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 接收Native 发过来的回调
 * 通知需要发回调的业务
 */

public final class WxDialogToNativeCommunication extends WxDialogBaseCommunication<WxDialogCallBackListener> {

    private volatile static WxDialogToNativeCommunication mInstance;

    private WxDialogToNativeCommunication() {
        mListenerMap = new HashMap<>();
    }

    /**
     * Double-checked lazy creation: because the field is volatile, threads see a fully built
     * instance without locking after the first call.
     */
    public static WxDialogToNativeCommunication getInstance() {
        if (mInstance == null) {
            synchronized (CallbackManager.class) {
                if (mInstance == null) {
                    mInstance = new WxDialogToNativeCommunication();
                }
            }
        }
        return mInstance;
    }

    /**
     * Weex发送通讯给Native
     *
     * @param url        Url
     * @param methodName 回调的函数
     * @param val        内容数据
     */
    public final void sendMessageToNative(String url, String methodName, Map<String, Object> val) {
        // Nothing is sent when no listener is registered or any argument is missing. Exceptions
        // from the JSON conversion or the listener are printed, not thrown.
        if (mListenerMap != null && !mListenerMap.isEmpty() && val != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(methodName)) {
            try {
                JSONObject values = new JSONObject(val);
                String key = getMapKey(url);
                if (!TextUtils.isEmpty(key)) {
                    WxDialogCallBackListener iWeexCallBackFunc = mListenerMap.get(key + SPLIT + methodName);
                    if (iWeexCallBackFunc != null) {
                        iWeexCallBackFunc.callBack(values);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
