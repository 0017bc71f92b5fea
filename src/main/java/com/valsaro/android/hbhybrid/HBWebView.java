/*
 * A pull-to-refresh view that sets up its inner WebView for hybrid pages. Each constructor calls
 * init after the superclass has built the refreshable view. init turns off zoom and file access,
 * turns on JavaScript, DOM storage and database storage, registers a HybridBridge under the name
 * WebViewJavascriptBridge, and adds the app version to the user agent.
 */
package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.android.hbhybrid.util.ClientInfo;

public class HBWebView extends PullToRefreshWebView {

    public HBWebView(Context context) {
        super(context);

        init();
    }

    public HBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public HBWebView(Context context, Mode mode) {
        super(context, mode);

        init();
    }

    /**
     * This is public, so calling it again appends the user agent suffix a second time and
     * registers a new bridge object.
     */
    public void init() {
        WebView webView = getRefreshableView();
        // Before API 19 these three interface names are removed from the page's JavaScript scope;
        // newer versions skip this step.
        if (Build.VERSION.SDK_INT < 19) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Pages reach native actions by calling WebViewJavascriptBridge.sendMessage with a JSON
        // string. The bridge holds this view and its context only weakly.
        webView.addJavascriptInterface(new HybridBridge(webView, getContext()), "WebViewJavascriptBridge");
        try {
            // With app version 2.3, the user agent ends in " Hybrid/1.0.1 Minebex/2.3 (Android)".
            // If reading the version throws, the default user agent is kept.
            settings.setUserAgentString(settings.getUserAgentString() + String.format(" Hybrid/1.0.1 Minebex/%s (Android)", ClientInfo.getAppVersion(getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disablePullToRefresh() {
        setMode(Mode.DISABLED);
    }

}
