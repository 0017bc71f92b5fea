/*
 * Supplies an HBWebView together with a timeout given as a long.
 */
package com.minebex.android.hbpoplayer.config;

import com.valsaro.android.hbhybrid.HBWebView;

public interface WebViewProvider {
   HBWebView getWebView();

   long getTimeout();
}
