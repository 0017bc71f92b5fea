/*
 * Sends the result of a bridged action back to the page in a WebView by building a call to
 * WebViewJavascriptBridge.actionDidFinish with the callback id and the result, then running it on
 * the WebView's thread. The target is held as a WeakReference, so a WebView that has already been
 * collected is skipped without error.
 */
package com.valsaro.minebex.bridge.dispatch;

import android.os.Build;
import android.webkit.WebView;

import com.valsaro.minebex.bridge.message.CallbackInfo;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Webview回调
 */
public final class WebViewCallbackInvoker implements CallbackInvoker {
    @Override
    public final void invoke(CallbackInfo callbackInfo, Object result) {
        if (callbackInfo == null || callbackInfo.target == null) {
            return;
        }
        WeakReference<WebView> targetWebView = null;
        if (callbackInfo.target instanceof  WeakReference) {
            targetWebView = (WeakReference<WebView>) callbackInfo.target;
        }


        // Only a live WeakReference to a WebView gets past this check; any other target type
        // leaves targetWebView null and the call returns.
        if (targetWebView == null || targetWebView.get() == null || !(targetWebView.get() instanceof WebView)) {
            return;
        }

        final WebView webView = targetWebView.get();

        // A null result is sent as an empty JSONObject, so the page always gets an object rather
        // than the literal null, and that object also gets the resuable flag.
        if (result == null) {
            result = new JSONObject();
        }

        if (result instanceof JSONObject)  {
            try {
                ((JSONObject) result).put("resuable", true);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        String script;
        // A String is quoted into a JavaScript string literal; any other object is inserted
        // through its toString, so a JSONObject becomes an object literal in the script.
        if (result instanceof String) {
            script = "javascript:" +
                    "WebViewJavascriptBridge.actionDidFinish" +
                    String.format("(%s, null, %s)", callbackInfo.id, toJsString((String) result));

        } else {
            script = "javascript:" +
                    "WebViewJavascriptBridge.actionDidFinish" +
                    String.format("(%s, null, %s)", callbackInfo.id, result);

        }

        final String finalScript = script;
        // post queues the script onto the WebView's own thread, so invoke can be called from any
        // thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // evaluateJavascript exists from API 19; older releases run the javascript:
                    // URL through loadUrl instead.
                    if (Build.VERSION.SDK_INT >= 19) {
                        webView.evaluateJavascript(finalScript, null);

                    } else {
                        webView.loadUrl(finalScript);

                    }

                } catch (Throwable throwable) {
                    throwable.printStackTrace();

                }

            }

        });

    }

    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

}
