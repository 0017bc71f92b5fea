/*
 * Receives JSON messages from page script, maps each "target" to an action class by a naming rule,
 * and runs that action on the UI thread only when the page's host is on the configured white list.
 * sendMessage parses id, target and data on the calling thread and instantiates the action, then
 * posts the host check and doAction to the WebView. Each reply goes through a callback that builds
 * a javascript: URL carrying the same id, and that load is also posted. The package set is static
 * and shared by all bridges, and the view and Context are held weakly, so each stage re-reads them
 * and stops quietly if either is gone.
 */
package com.valsaro.minebex.pay.hybrid;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.config.HybridLogger;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hybrid与JS交互通道
 */

public final class HybridBridge {

    /**
     * Static, so every bridge instance shares it. Entries end in ".HybridAction" so that a
     * capitalized target can be appended directly. The HashSet drops repeated registrations from
     * later bridges, but its iteration order is unspecified.
     */
    private static Set<String> actionPackages = new HashSet();
    /**
     * Held weakly so the bridge does not keep the view or its Context alive; every use calls get()
     * and checks for null.
     */
    WeakReference<WebView> webView;
    WeakReference<Context> context;

    public static class HybridException extends Exception {
        public HybridException(String detailMessage) {
            super(detailMessage);
        }
    }

    public HybridBridge(WebView webView, Context context) {
        this.context = new WeakReference<>(context);
        this.webView = new WeakReference<>(webView);

        // Both entries are the same when the app package is com.valsaro.minebex; the set then
        // keeps one.
        registerActionPackage(context.getPackageName() + ".hybrid");
        registerActionPackage("com.valsaro.minebex.hybrid");
    }

    /**
     * javascript: URL会做百分号解码，JS字符串字面量中的%改写为\u0025
     */
    private static String escapePercent(String value) {
        return value.replace("%", "\\u0025");
    }

    private static void registerActionPackage(String packageName) {
        actionPackages.add(packageName + ".HybridAction");
    }

    /**
     * Builds the class name as prefix plus capitalized target. For example, "closePoplayer" is
     * first renamed to "closePoplayerForPay" and then tried as
     * "<package>.hybrid.HybridActionClosePoplayerForPay". The first registered package that has
     * the class wins, and null means none had it. An empty target makes substring throw, which is
     * not caught here.
     */
    private static Class findActionClass(String target) {
        if (TextUtils.equals("closePoplayer", target)){
            target += "ForPay";
        }
        if (TextUtils.equals("tradeConfirm", target)){
            target += "ForMemberCard";
        }
        // Only ClassNotFoundException moves on to the next prefix; other loading errors reach the
        // caller.
        for (String packagePrefix : actionPackages) {
            try {
                return Class.forName(packagePrefix
                        + target.substring(0, 1).toUpperCase() + target.substring(1));
            } catch (ClassNotFoundException e) {
                // try the next registered package
            }

        }

        return null;
    }

    /**
     * Called by page JS on a WebView-internal thread, not the UI thread; any parse error, missing
     * "id"/"target" is swallowed by the outer catch and no callback is sent.
     */
    @JavascriptInterface
    public final void sendMessage(final String message) {
        try {
            WebView webView = this.webView.get();
            if (webView != null) {
                LogUtils.debug("Hybrid", message);
                JSONObject jsonObject = new JSONObject(message);

                // getInt and getString throw when id or target is missing, so the outer catch
                // drops the message and no reply is sent.
                final int id = jsonObject.getInt("id");
                final String target = jsonObject.getString("target");
                final JSONObject data;
                // An absent or non-object "data" becomes an empty object, so actions always
                // receive a non-null JSONObject.
                if (jsonObject.optJSONObject("data") != null) {
                    data = jsonObject.optJSONObject("data");
                } else {
                    data = new JSONObject();
                }

                LogUtils.debug("Hybrid", "target: "+target + ", data: "+data.toString());

                // The action is instantiated before the host check, but doAction runs only after
                // it passes. A null lookup result leaves action null and is answered below.
                final Class actionClass = HybridBridge.findActionClass(target);
                final HybridAction action = actionClass == null ? null : (HybridAction) actionClass.newInstance();

                // The host check, the callback setup and the action all run on the view's thread,
                // where getUrl and loadUrl are called.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read again because the view or context may have been collected between
                        // parsing and this post.
                        WebView webView = HybridBridge.this.webView.get();
                        final Context context = HybridBridge.this.context.get();
                        if (webView != null && context != null) {

                            boolean isInMemberWhiteList = false;
                            // An empty URL skips the loop and leaves the flag false, so the
                            // request is answered with access denied.
                            if (!TextUtils.isEmpty(webView.getUrl())) {
                                Uri uri = Uri.parse(webView.getUrl());
                                String host = uri.getHost();
                                // A URL that parses with no host is logged and dropped without any
                                // reply to the page.
                                if (TextUtils.isEmpty(host)) {
                                    HybridLogger.getInstance().log("Hybrid_logs", "host 不存在的链接：" + webView.getUrl() + "调用了Hybrid：" + target);
                                    return;
                                }

                                for (String whiteHostName : ConfigManager2.getInstance().getHybridHostWhiteList()) {
                                    // Matches the listed host itself or any subdomain of it. With
                                    // "example.com" listed, "pay.example.com" passes, while
                                    // "badexample.com" fails because of the leading dot.
                                    if (host.endsWith("." + whiteHostName) || host.equals(whiteHostName)) {
                                        isInMemberWhiteList = true;
                                        break;
                                    }
                                }
                            }

                            // Turns an action's outcome into a javascript: call back into the
                            // page, keyed by the request's id, and does nothing once the view or
                            // context is gone.
                            HybridCallback callback = new HybridCallback() {
                                @Override
                                public final void actionDidFinish(HybridActionError err, Object result) {
                                    WebView webView = HybridBridge.this.webView.get();
                                    Context context = HybridBridge.this.context.get();
                                    if (webView != null && context != null) {
                                        String js;
                                        // An error is sent as (id, {"code":…,"message":…}), and a
                                        // success as (id, null, value).
                                        if (err != null) {
                                            JSONObject jserr = new JSONObject();
                                            try {
                                                jserr.put("code", err.code);
                                                jserr.put("message", err.message);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            js = "javascript:WebViewJavascriptBridge.actionDidFinish" +
                                                    String.format("(%s, %s)", id, escapePercent(jserr.toString()));
                                        } else {
                                            // Strings are JSON-quoted so they arrive as a JS
                                            // string literal. Other results use String.valueOf, so
                                            // a null result is sent as the literal null.
                                            if (result instanceof String) {
                                                js = "javascript:WebViewJavascriptBridge.actionDidFinish" +
                                                        String.format("(%s, null, %s)", id, escapePercent(JSONObject.quote((String) result)));
                                            } else {
                                                js = "javascript:WebViewJavascriptBridge.actionDidFinish" +
                                                        String.format("(%s, null, %s)", id, escapePercent(String.valueOf(result)));
                                            }
                                        }
                                        final String script = js;
                                        if (webView != null) {
                                            // The load is posted because actionDidFinish may be
                                            // called from whatever thread the action used; loadUrl
                                            // failures are only printed.
                                            webView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        WebView webView = HybridBridge.this.webView.get();
                                                        Context context = HybridBridge.this.context.get();
                                                        if (webView != null && context != null) {
                                                            webView.loadUrl(script);
                                                        }
                                                    } catch (Throwable e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            };

                            // This runs before the null-action check, so a page off the white list
                            // gets access denied even for an unknown target.
                            if (!isInMemberWhiteList) {

                                if (!TextUtils.isEmpty(webView.getUrl())) {
                                    HybridLogger.getInstance().log("Hybrid_logs", "不在白名单内的url：" + webView.getUrl() + "调用了Hybrid：" + target);
                                }
                                callback.actionDidFinish(HybridActionError.getAccessDeniedError(), null);
                                return;
                            }

                            if (action == null) {
                                // The target passed the host check but no class was found for it,
                                // so the error names that target.
                                callback.actionDidFinish(HybridActionError.getInvalidParamError("hybrid name:" + target), null);
                                return;
                            }
                            // From here the action answers through the callback; the bridge itself
                            // sends nothing more for this id.
                            action.doAction(data, webView, context, callback);
                        }
                    }
                });
            } else {
                LogUtils.debug("Hybrid", "webview is recycled....");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
