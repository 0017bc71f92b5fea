/*
 * Receives JSON messages from page JavaScript, creates the HybridAction named by each message's
 * target, and answers the page through WebViewJavascriptBridge.actionDidFinish with the message
 * id. sendMessage parses the message and creates the action on the JavaScript binding thread. It
 * then posts to the WebView's thread, where the page host is checked against the ConfigManager2
 * whitelist before the action runs. Class lookup uses a static set of name prefixes shared by
 * every bridge. The WebView and Context are held weakly and read again at each step, so work stops
 * silently once either is gone.
 */
package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.config.HybridLogger;
import com.valsaro.minebex.config.ConfigManager2;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class HybridBridge {

    /**
     * These are weak so the bridge, which the WebView keeps, does not keep the WebView or Context
     * alive; each use reads them again and checks for null.
     */
    WeakReference<WebView> viewRef;
    WeakReference<Context> contextRef;

    public HybridBridge(WebView view, Context context) {
        contextRef = new WeakReference<Context>(context);
        viewRef = new WeakReference<WebView>(view);

        // Building more bridges for the same app adds no extra entries, because the set ignores
        // repeats.
        registerPackage(context.getPackageName() + ".hybrid");
        registerPackage("com.valsaro.minebex.hybrid");
    }

    private static void registerPackage(String pkg) {
        // Example: "com.example" becomes the prefix "com.example.hybrid.HybridAction", so the
        // target "share" looks for com.example.hybrid.HybridActionShare.
        actionPackages.add(pkg + ".HybridAction");
    }

    /**
     * Shared by every bridge instance; nothing removes entries.
     */
    private static Set<String> actionPackages = new HashSet<String>();

    // 按已注册的类名前缀查找 target 对应的 Action 类
    public static Class findActionClass(String target) {
        // Prefixes are tried in HashSet iteration order, which is not fixed, so if several
        // prefixes have a matching class, which one is returned is unspecified. Only the first
        // letter of target is uppercased. An empty target throws StringIndexOutOfBoundsException.
        for (String pkg : actionPackages) {
            try {
                return Class.forName(pkg + target.substring(0, 1).toUpperCase() + target.substring(1));
            } catch (ClassNotFoundException e) {
                continue;
            }
        }
        // Returned when no prefix gives a loadable class, including when the set is empty.
        return null;
    }


    @JavascriptInterface
    public final void sendMessage(String msg) {
        try {
            final WebView view = viewRef.get();
            if (view == null) {
                return;
            }

            // A message that is not a JSON object, lacks id or target, or has a non-numeric id
            // throws here; the outer catch only prints it, so the page gets no reply.
            JSONObject miniEvent = new JSONObject(msg);
            final int id = miniEvent.getInt("id");
            final String target = miniEvent.getString("target");
            // Missing or non-object data becomes an empty object, so the action always receives a
            // JSONObject.
            final JSONObject pendingData = miniEvent.optJSONObject("data") != null ? miniEvent.optJSONObject("data") : new JSONObject();

            // The id is copied into the data so the action can tell which call it is serving.
            pendingData.put("web_global_message_id", id);

            // A target with no class leaves action null; the page is then answered with an
            // invalid-param error below.
            final Class actionClass = findActionClass(target);
            // The action is created on the binding thread, even for pages that will be denied. It
            // needs an accessible no-argument constructor, and a class that is not a HybridAction
            // fails the cast; both failures end in the outer catch with no reply.
            final HybridAction action = actionClass == null ? null : (HybridAction) actionClass.newInstance();

            // Everything that touches the WebView, including getUrl, runs on the view's thread
            // through post.
            view.post(new Runnable() {
                @Override
                public void run() {
                    final WebView originPoster = viewRef.get();
                    final Context originContext = contextRef.get();
                    if (originPoster == null || originContext == null) return;

                    // An empty page URL skips the host check and leaves this false, so the call is
                    // denied without a log entry.
                    boolean isUrlWhite = false;

                    //url为white-list白名单
                    if (!TextUtils.isEmpty(originPoster.getUrl())) {

                        String host = Uri.parse(originPoster.getUrl()).getHost();

                        // A URL without a host, such as about:blank, is logged and dropped without
                        // calling the callback, so the page never hears back.
                        if (TextUtils.isEmpty(host)) {
                            HybridLogger.getInstance().log("Hybrid_logs", "host 不存在的链接：" + originPoster.getUrl() + "调用了Hybrid：" + target);
                            return;
                        }

                        List<String> list = ConfigManager2.getInstance().getHybridHostWhiteList();
                        isUrlWhite = false;

                        // Matches the host itself or a subdomain: the item "example.com" accepts
                        // "example.com" and "m.example.com" but not "myexample.com", because the
                        // dot is required.
                        for (String item : list) {
                            if (host.endsWith("." + item) || host.equals(item)) {
                                isUrlWhite = true;
                                break;
                            }
                        }
                    }

                    // Builds the script call actionDidFinish(id, error) or actionDidFinish(id,
                    // null, data); string data is wrapped in single quotes with its backslashes,
                    // quotes and line breaks escaped, other data is inserted as is.
                    HybridCallback callback = new HybridCallback() {
                        @Override
                        public void actionDidFinish(HybridActionError error, Object outData) {
                            // The references are read again because an action may call this later,
                            // after the page or activity is gone.
                            final WebView poster = viewRef.get();
                            final Context context = contextRef.get();
                            if (poster == null || context == null) {
                                return;
                            }

                            String tempEvent = null;
                            if (error != null) {
                                JSONObject _err = new JSONObject();
                                try {
                                    _err.put("code", error.code);
                                    _err.put("message", error.message);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                tempEvent = "javascript:WebViewJavascriptBridge.actionDidFinish"
                                        + String.format("(%s, %s)", id, _err);
                            } else if (outData instanceof String) {
                                // Backslashes are escaped first so the ones added next are not
                                // doubled. For example, id 7 with data it's produces (7, null,
                                // 'it\'s').
                                String text = ((String) outData).replace("\\", "\\\\").replace("'", "\\'")
                                        .replace("\n", "\\n").replace("\r", "\\r");
                                tempEvent = "javascript:WebViewJavascriptBridge.actionDidFinish"
                                        + String.format("(%s, null, '%s')", id, text);
                            } else {
                                // Non-string data goes in through its toString: a JSONObject
                                // becomes a JS object literal, a number stays numeric, and null
                                // becomes the literal null.
                                tempEvent = "javascript:WebViewJavascriptBridge.actionDidFinish"
                                        + String.format("(%s, null, %s)", id, outData);
                            }

                            if (poster != null) {
                                final String eventStr = tempEvent;
                                // Posted again because an action may call actionDidFinish from any
                                // thread.
                                poster.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            final WebView poster = viewRef.get();
                                            final Context context = contextRef.get();
                                            if (poster == null || context == null) {
                                                return;
                                            }

                                            // evaluateJavascript exists from KitKat on; older
                                            // versions run the javascript: URL through loadUrl.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                poster.evaluateJavascript(eventStr, null);
                                            } else {
                                                poster.loadUrl(eventStr);
                                            }
                                        } catch (Throwable t) {
                                            t.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    };

                    // The whitelist is checked before the action, so a page that is not
                    // whitelisted gets access denied even for unknown targets.
                    if (!isUrlWhite) {
                        if (!TextUtils.isEmpty(originPoster.getUrl())) {
                            HybridLogger.getInstance().log("Hybrid_logs", "不在白名单内的url：" + originPoster.getUrl() + "调用了Hybrid：" + target);
                        }
                        callback.actionDidFinish(HybridActionError.getAccessDeniedError(), null);
                        return;
                    }

                    if (action == null) {
                        callback.actionDidFinish(HybridActionError.getInvalidParamError("hybrid name:" + target), null);
                        return;
                    }
                    // The action owns the reply: if it never calls the callback, the page is not
                    // answered.
                    action.doAction(pendingData, originPoster, originContext, callback);
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static class HybridException extends Exception {
        public HybridException(String detailMessage) {
            super(detailMessage);
        }
    }
}
