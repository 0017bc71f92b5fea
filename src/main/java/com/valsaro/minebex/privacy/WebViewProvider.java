package com.valsaro.minebex.privacy;

import android.webkit.WebView;

/**
 * 提供 WebView 实例
 */
public interface WebViewProvider {

    /**
     * Returns the WebView that implementations supply.
     */
    WebView getWebView();
}
