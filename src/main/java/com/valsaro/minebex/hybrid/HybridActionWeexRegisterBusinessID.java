/*
 * Records the page-supplied id as "biz_id" in the current page session's params and then reports
 * success.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.analyse.PageSessionManager;

import org.json.JSONObject;

public class HybridActionWeexRegisterBusinessID implements HybridAction {
    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridCallback callback) {
        // Null data or a missing id stores an empty string; the "url" value is read but not used.
        String id = "";
        try {
            if (data != null) {
                id = data.optString("id");
                data.optString("url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PageSessionManager.getInstance().currentPage.params.put("biz_id",id);
        callback.actionDidFinish(null, null);
    }
}
