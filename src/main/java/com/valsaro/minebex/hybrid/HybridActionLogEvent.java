/*
 * Forwards a page's analytics event to AnalyseManager2, first filling in a router value when the
 * page left it out. The event parameters are copied from the nested params object into a map. If
 * router is missing or an empty string, it is taken from the type or class name of the hosting
 * activity, or from the router of PageSessionManager's current page. A missing params object ends
 * the call with an invalid-param error for params.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.common.analyse.JsonParser;
import com.torvilia.obm.webview.WebViewActivity;
import com.torvilia.obm.weex.BdWXDevActivity;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.compat.PersistWebViewActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HybridActionLogEvent implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        // 1. 验证参数
        String type = params.optString("type");
        if (type == null) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("type"), null);
        }

        JSONObject ps = params.optJSONObject("params");
        if (ps == null) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("params"), null);
            return;
        }

        Map<String, Object> paramMap = new HashMap<>();
        // The parse result is cast to a Map, so params must parse to an object. The copy lets
        // router be added without touching ps.
        paramMap.putAll((Map) JsonParser.parse(ps.toString()));

        // 打点的时候 自动添加router参数  begin
        if (paramMap.get("router") == null || (paramMap.get("router") instanceof String && TextUtils.isEmpty((String) paramMap.get("router")))) {
            // The tests run in order and the first match wins: plain web view activity, weex
            // activity, persistent web view activity, product detail page by class name, then the
            // current page session.
            Activity activity = BeidianUtils.getActivity(context);
            if (activity != null) {
                if (activity instanceof WebViewActivity && TextUtils.equals(activity.getLocalClassName(), "com.torvilia.obm.webview.WebViewActivity")) {
                    paramMap.put("router", "bb/base/webview");
                } else if (activity instanceof BdWXDevActivity) {
                    paramMap.put("router", "bb/base/weex");
                } else if (activity instanceof PersistWebViewActivity) {
                    paramMap.put("router", "bb/base/customer");
                } else if (TextUtils.equals(activity.getLocalClassName(), "com.valsaro.beishop.home.detail.PdtDetailActivity")) {
                    paramMap.put("router", "obm/product/detail");
                } else if (PageSessionManager.getInstance().currentPage != null) {
                    paramMap.put("router", PageSessionManager.getInstance().currentPage.router);
                }
            } else if (PageSessionManager.getInstance().currentPage != null) {
                paramMap.put("router", PageSessionManager.getInstance().currentPage.router);
            }
        }
        // end
        AnalyseManager2.getInstance().onEventWithLocation(type, paramMap, null);
        callback.actionDidFinish(null, null);
    }
}
