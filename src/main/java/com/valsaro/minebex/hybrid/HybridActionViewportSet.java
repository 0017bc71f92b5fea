/*
 * Applies page-requested viewport settings (initial scale, wide viewport and overview mode) to the
 * webView field of a WebViewActivity, not to the webView argument. A dead activity returns with no
 * callback, and so does a context that is not a WebViewActivity. Any Throwable while applying the
 * settings reports the failed error.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.torvilia.obm.webview.WebViewActivity;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.beishop.bdbase.BeidianUtils;

import org.json.JSONObject;

/**
 * S 设置WebView的viewport等属性
 * 参数：
 * viewport : 1:启用wideViewPort
 * scale:int类型 WebView缩放比例：百分比数
 * overmode: 1:启用loadWithOverviewMode
 */
public class HybridActionViewportSet implements HybridAction {

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridCallback hybridCallback) {
        if (context != null && context instanceof Activity && BeidianUtils.isActivityDead((Activity) context)) {
            return;
        }
        try {
            if (context instanceof WebViewActivity) {
                WebViewActivity activity = (WebViewActivity) context;
                // A missing "scale" gives 0, which passes the >= 0 check, so setInitialScale(0) is
                // called; a scale of 150 means 150 percent.
                int initScale = data.optInt("scale");
                int useWideVewport = data.optInt("viewport");
                int overviewMode = data.optInt("overmode");
                if (initScale >= 0) {
                    activity.webView.setInitialScale(initScale);
                }
                // Only the value 1 turns each setting on; any other value leaves the current
                // setting as it is rather than turning it off.
                if (useWideVewport == 1) {
                    activity.webView.getSettings().setUseWideViewPort(true);
                }
                if (overviewMode == 1) {
                    activity.webView.getSettings().setLoadWithOverviewMode(true);
                }
                hybridCallback.actionDidFinish(null, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            hybridCallback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }

}
