/*
 * Tears down a bound WebView: destroy clears its clients and stops loading at once, then posts the
 * rest of the teardown to the front of the view's handler queue so it runs before other pending
 * messages. Below KITKAT, bindWebView also builds a WebViewHandler that reflects into the
 * WebView's provider to reach its private handler, and destroy disables it and drops its queued
 * messages. bindWebView must come before destroy, which does nothing while no WebView is bound.
 */
package com.valsaro.minebex.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;

/**
 * 彻底删除WebView
 *
 */
public final class WebViewCleaner {

    WebView webView;
    WebViewHandler webViewHandler;

    public final void bindWebView(WebView webView) {
        this.webView = webView;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webViewHandler = new WebViewHandler(webView);
        }
    }

    public final void destroy() {
        final WebViewCleaner cleaner = this;
        WebView webView = this.webView;
        if(webView == null) return;
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.stopLoading();

        // With no handler, as when the view is not attached, nothing beyond the steps above is
        // done.
        if(webView.getHandler() != null) { webView.getHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public final void run() {

                try {
                    cleaner.webView.setVisibility(View.GONE);
                    // The page is blanked before destroy; any exception in this sequence is
                    // swallowed, and webView then stays set.
                    cleaner.webView.loadUrl("about:blank");
                    cleaner.webView.destroy();
                    if(webViewHandler != null) {
                        webViewHandler.disabled = true;
                        if(webViewHandler.handler != null) {
                            // Pending messages with codes 105 and 107 are removed from the private
                            // handler.
                            webViewHandler.handler.removeMessages(105);
                            webViewHandler.handler.removeMessages(107);
                        }

                        webViewHandler = null;
                    }

                    cleaner.webView = null;
                }catch (Exception ignore) {

                }
            }});
        }
    }

    final static class WebViewHandler extends Handler {

        /**
         * This is set during destroy; once it is true, dispatchMessage drops every message.
         */
        private boolean disabled = false;

        private Handler handler;

        private WebViewHandler(WebView webView) {
            try {
                // WebView.mProvider.mPrivateHandler
                Field e_webViewProvider = webView.getClass().getDeclaredField("mProvider");
                if (e_webViewProvider == null) return;
                e_webViewProvider.setAccessible(true);

                Object e_webViewProviderObj = e_webViewProvider.get(webView);
                if (e_webViewProviderObj == null) return;
                Field e_mPrivateHandler = e_webViewProviderObj.getClass().getDeclaredField("mPrivateHandler");
                if (e_mPrivateHandler == null) return;
                e_mPrivateHandler.setAccessible(true);
                // handler stays null if any reflective lookup throws, for example on a WebView
                // class without mProvider.
                handler = (Handler) e_mPrivateHandler.get(e_webViewProviderObj);
            } catch (Exception e) {

            }
        }

        @Override
        public void dispatchMessage(Message msg)
        {
            if(disabled) return;

            try {
                // Messages are forwarded to the private handler; a null handler throws
                // NullPointerException here, and it is swallowed.
                handler.dispatchMessage(msg);
            }catch (Exception e) {
            }
        }
    }
}
