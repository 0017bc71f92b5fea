/*
 * Answers the WebView synchronously with the IM connection state from MsgServiceManager, wrapped
 * as a fastjson object {"status": code}.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.im.MsgServiceManager;

import org.json.JSONObject;

/**
 * 获取IM连接状态
 */
public class HybridActionGetConnectionStatus implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, final Context context, HybridCallback callback) {
        int code;
        // connectionState is read as it stands, with no refresh or range check.
        code = MsgServiceManager.getInstance().connectionState;
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("status", code);
        callback.actionDidFinish(null, jsonObject);
    }

}
