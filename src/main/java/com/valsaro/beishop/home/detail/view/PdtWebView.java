/*
 * Provides a WebView for product detail pages that keeps every navigation inside the app.
 * JavaScript, DOM storage and the app cache are enabled, file access is disabled, and two
 * JavaScript objects are registered. The WebViewClient intercepts each URL and handles it in this
 * order: a customer-service link, a chat link that needs a login, the HBRouter table, and finally
 * SiteUrlHandler. JavaScript alerts appear as native dialogs that must be confirmed, and the image
 * interface opens a full-screen image viewer through the router.
 */
package com.valsaro.beishop.home.detail.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minebex.android.hbrouter.HBRouter;
import com.dovar.dtoast.c;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.urlhandler.SiteUrlHandler;
import com.valsaro.minebex.utils.urlhandler.UrlRouter;
import com.valsaro.minebex.views.ParentScrollWebView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PdtWebView extends ParentScrollWebView {

    /**
     * itemId and type are appended to the customer-service URL when that link is intercepted.
     */
    protected int itemId;
    protected String type;
    private UrlRouter helper;
    Activity activity;

    public PdtWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public PdtWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The hosting Context must be an Activity; any other context makes this cast throw.
        activity = (Activity) context;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
        WebSettings settings = getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // The application cache lives in a private app directory named "cache".
        settings.setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE)
                .getPath());
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        }

        helper = UrlRouter.getInstance();

        // Page scripts reach these objects by the names "show_image" and
        // "WebViewJavascriptBridge".
        addJavascriptInterface(new ImageJsInterface(), "show_image");
        addJavascriptInterface(new HybridBridge(this, getContext()), "WebViewJavascriptBridge");

        try {
            // If reading the app version fails, the exception is printed and the default user
            // agent stays unchanged.
            settings.setUserAgentString(settings.getUserAgentString() + String.format(" Hybrid/1.0.1 Beidian/%s (Android)", DeviceInfo.getAppVersionName(getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every path through this method returns true, so the WebView never loads a navigated URL
        // itself; unmatched URLs are simply dropped.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Uri uri = Uri.parse(url);
                    // This branch handles links with the "minebex" scheme whose target query is
                    // customerService. For example, url=/cs with itemId 5 and type "a" gives
                    // tempUrl "/cs?iid=5&type=a".
                    if (TextUtils.equals(uri.getScheme(), "minebex") && "customerService".equals(uri.getQueryParameter("target"))) {
                        String tempUrl = uri.getQueryParameter("url") + "?iid=" + itemId +
                                "&type=" + type;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String targetUrl = tempUrl;
                                // With a session, tempUrl is URL-encoded so that its own ? and &
                                // stay inside the outer url parameter and do not split the router
                                // query.
                                if (AccountManager.hasSession()) {  //判断是否登录
                                    try {
                                        targetUrl = URLEncoder.encode(targetUrl, "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    targetUrl = "minebex://bb/base/customer?url=" + targetUrl + "&iid=" + itemId
                                            + "&title=" + activity.getString(R.string.my_custom_service) + "&display_share=false";
                                    HBRouter.open(getContext(), targetUrl);
                                } else {  //未登录
                                    // Without a session, a login prompt is shown and the login
                                    // activity is started; the customer-service page is not opened
                                    // afterwards.
                                    c.a(activity, MinebexApp.getApplication().getResources().getText(R.string.tips_login_first).toString());
                                    Intent intent = ChatNavigator.getLoginIntent((Context) activity);
                                    ChatNavigator.startLoginActivity(activity, intent);
                                }
                            }
                        });

                        return true;
                    }
                    //IM会话跳转时，未登录判断
                    if (url.startsWith("minebex://bb/im/newchat") && !AccountManager.hasSession()) {
                        c.a(activity, MinebexApp.getApplication().getResources().getText(R.string.tips_login_first).toString());
                        Intent intent = ChatNavigator.getLoginIntent((Context) activity);
                        ChatNavigator.startLoginActivity(activity, intent);
                        return true;
                    }

                    // HBRouter returns true when it handled the URL, which ends processing here.
                    if (HBRouter.open(activity, url)) {
                        LogUtils.info("HBRouter", "Hit Directly Open url = " + url);
                        return true;
                    }

                    LogUtils.warn("ExposeDetailWebView", "shouldOverrideUrlLoading url :" + url);
                    // SiteUrlHandler is the last resort; if it cannot handle the URL, nothing
                    // happens.
                    SiteUrlHandler minebexUrlHandler = new SiteUrlHandler();
                    if (minebexUrlHandler.canHandle(url)) {
                        minebexUrlHandler.handle(url, activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The alert is reported as handled without a dialog when there is no view.
                if (view == null)
                    return true;
                try {
                    // The page waits until "ok" is pressed, because the dialog cannot be cancelled
                    // and confirm() is only called from the button.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // 强制缩放
        setInitialScale(0);
    }

    /**
     * Exposed to page scripts as "show_image"; its method is called on the WebView's JavaScript
     * bridge thread rather than the UI thread.
     */
    final class ImageJsInterface {

        private PdtWebView webView;

        ImageJsInterface() {
            this.webView = PdtWebView.this;
        }

        @JavascriptInterface
        public final void showImage(String imageUrl, int w, int h) {
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("image_url", imageUrl);
            // The width-to-height ratio uses float division, so 300 and 200 give 1.5, and an h of
            // 0 yields infinity or NaN instead of throwing.
            bundle.putFloat("width_height", (float) w / (float) h);
            // The viewer is opened with the application context and the router URL built by
            // toRouterUrl, and the image data travels in the bundle.
            HBRouter.open(MinebexApp.getApplication(), BeidianUtils.toRouterUrl("bd/base/webview_display_image"), bundle);
        }
    }
}
