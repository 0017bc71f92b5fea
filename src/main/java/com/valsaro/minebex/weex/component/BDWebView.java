/*
 * Wraps a pull-to-refresh web view so it can serve as a Weex IWebView. Construction takes the
 * inner WebView, rewrites its user agent and installs a WebViewClient that keeps link navigation
 * inside this view. The client reports page start, page finish and load errors to listeners that
 * Weex registers through the setters. The navigation methods act on the inner view until destroy
 * releases it.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.minebex.MinebexConfig;
import com.taobao.weex.ui.view.IWebView;
import com.taobao.weex.utils.WXLogUtils;

/**
 * 自定义 webview 组件
 */

public class BDWebView extends HBWebView implements IWebView {
    /**
     * Set through setOnErrorListener. Each error callback reports the same "error" type, and the
     * message tells page, HTTP and SSL errors apart; while it is null, errors only get the default
     * client handling.
     */
    private IWebView.OnErrorListener mOnErrorListener;
    private IWebView.OnPageListener mOnPageListener;
    private IWebView.OnMessageListener mOnMessageListener;
    /**
     * The inner view taken from the refreshable container. destroy sets it to null, and after that
     * every navigation method returns without doing anything.
     */
    private WebView mWebView;
    public BDWebView(Context context) {
        super(context);
        // Every constructor path ends in initData, so every instance gets the same user agent and
        // client setup.
        initData();
    }

    public BDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public BDWebView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        initData();
    }

    /**
     *
     * 初始化 webview
     */
    private void initData() {
        mWebView = getRefreshableView();
        // Any exception thrown while reading or writing the user agent is printed and skipped, so
        // the WebViewClient below is still installed.
        try {
            WebSettings webSettings = mWebView.getSettings();
            String ua =  webSettings.getUserAgentString();
            // An empty or null user agent is written back as is; otherwise every "Minebex" in it is
            // replaced by the configured brand name.
            webSettings.setUserAgentString(TextUtils.isEmpty(ua) ? ua : ua.replace("Minebex", MinebexConfig.brandName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL is loaded into this same view and true is returned, so the host handles
                // the navigation and link clicks stay inside this WebView.
                view.loadUrl(url);
                WXLogUtils.v("tag", "onPageOverride " + url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                WXLogUtils.v("tag", "onPageStarted " + url);
                if (null != mOnPageListener) mOnPageListener.onPageStart(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WXLogUtils.v("tag", "onPageFinished " + url);
                // The finish event carries the view's current back and forward history state along
                // with the URL.
                if (null != mOnPageListener) mOnPageListener.onPageFinish(url, view.canGoBack(), view.canGoForward());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This request-based callback can also fire for subresources such as images or
                // frames, so one page can report several "page error" events.
                if (null != mOnErrorListener) mOnErrorListener.onError("error", "page error");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (null != mOnErrorListener) mOnErrorListener.onError("error", "http error");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (null != mOnErrorListener) mOnErrorListener.onError("error", "ssl error");
            }
        });
    }

    /**
     *
     * 获取 webview 实例
     * @return webview 实例
     */
    private WebView getWebView() {
        return mWebView;
    }

    @Override
    public void loadDataWithBaseURL(String data) { }

    @Override
    public void destroy() {
        if(null == getWebView()) return;
        // Child views are removed before the WebView itself is destroyed.
        getWebView().removeAllViews();
        getWebView().destroy();
        // Clearing the field lets a second destroy call, and any later call, return early at the
        // null check.
        mWebView = null;
    }

    @Override
    public void loadUrl(String url) {
        if (null == getWebView()) return;
        getWebView().loadUrl(url);
    }

    @Override
    public void reload() {
        if (null == getWebView()) return;
        getWebView().reload();
    }

    @Override
    public void goBack() {
        if (null == getWebView()) return;
        getWebView().goBack();
    }

    @Override
    public void goForward() {
        if (null == getWebView()) return;
        getWebView().goForward();
    }

    @Override
    public void setShowLoading(boolean show) { }

    @Override
    public void setOnErrorListener(IWebView.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnPageListener(IWebView.OnPageListener listener) {
        mOnPageListener = listener;
    }

    @Override
    public void setOnMessageListener(IWebView.OnMessageListener listener) {
        mOnMessageListener = listener;
    }

    @Override
    public View getView() {
        // Returns the pull-to-refresh wrapper rather than the inner WebView, so Weex places and
        // sizes the whole container.
        return BDWebView.this;
    }

    @Override
    public void postMessage(Object message) { }
}
