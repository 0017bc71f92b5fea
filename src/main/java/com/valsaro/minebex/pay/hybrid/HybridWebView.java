/*
 * A pull-to-refresh WebView whose inner WebView is set up the same way by each constructor. The
 * setup turns off zoom, saved passwords and file access, and turns on JavaScript, window opening
 * and DOM storage. It then exposes a HybridBridge to page script and adds a version token to the
 * user agent.
 */
package com.valsaro.minebex.pay.hybrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.android.hbhybrid.util.ClientInfo;

/**
 * 融合WebView
 */

public class HybridWebView extends PullToRefreshWebView {

    public HybridWebView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        init();
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HybridWebView(Context context) {
        super(context);
        init();
    }

    @SuppressLint("JavascriptInterface")
    public void init() {
        @SuppressWarnings("deprecation")
        WebView webView = getRefreshableView();
        // KITKAT以下版本防止addjavascriptinterface的漏洞被利用
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        WebSettings webSettings = webView.getSettings();

        // 控制缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        // 禁用保存密码
        webSettings.setSavePassword(false);

        // 禁用文件读取，防止读取本地文件
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // 启用js和js打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        // 启动数据库
        webSettings.setDatabaseEnabled(true);
        // Database and DOM storage give pages working Web SQL, localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);

        // The bridge is exposed under the same global name its replies call, so pages send with
        // WebViewJavascriptBridge.sendMessage(json) and receive
        // WebViewJavascriptBridge.actionDidFinish(...).
        webView.addJavascriptInterface(new HybridBridge(webView, getContext()), "WebViewJavascriptBridge");

        try {
            // Appends a Hybrid/Minebex token so pages can detect the bridge; failure to read the
            // version keeps the default agent.
            webSettings.setUserAgentString(
                    webSettings.getUserAgentString()
                            + String.format(" Hybrid/1.0.1 Minebex/%s (Android)", ClientInfo.getAppVersion(getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns off only the pull gesture; the page and the bridge keep working.
     */
    public void disablePullToRefresh() {
        setMode(PullToRefreshBase.Mode.DISABLED);
    }

}
