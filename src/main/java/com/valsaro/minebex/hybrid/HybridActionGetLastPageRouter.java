/*
 * Answers with the router of the page that PageSessionManager reports on top.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;

import org.json.JSONObject;

/**
 * 获取上一个页面的router
 */
public class HybridActionGetLastPageRouter implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        PageInfo pageInfo = PageSessionManager.getInstance().getTopPage();
        // When there is no top page the callback is never called, so the caller gets no answer.
        if (pageInfo != null) {
            callback.actionDidFinish(null, pageInfo.router);
        }
    }
}
