/*
 * Finishes the host when it is a PersistWebViewActivity and does nothing for other hosts; the
 * page's callback is not answered in either case.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.compat.PersistWebViewActivity;

import org.json.JSONObject;

/**
 * 销毁聊天窗口
 */
public class HybridActionSaveChatWindow implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        if (context instanceof PersistWebViewActivity) {
            ((PersistWebViewActivity) context).finish();
        }
    }
}
