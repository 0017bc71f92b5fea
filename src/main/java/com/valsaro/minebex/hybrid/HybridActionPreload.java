/*
 * Fetches the given URL through NetClient with cacheTime -1. It answers the page with no data on
 * success or with a failed error on error; the response body is not passed back.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.netlibrary.NetCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.util.WeexUrlHelper;

import okhttp3.Response;

import org.json.JSONObject;

public class HybridActionPreload implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridCallback callback) {
        // A missing params object or an empty url is rejected as an invalid url parameter.
        if (params == null || TextUtils.isEmpty(params.optString("url"))) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
            return;
        }
        String url = params.optString("url");
        boolean isWeexJs = false;
        if (!TextUtils.isEmpty(url) && url.contains("weex")) {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (path != null && path.endsWith(".js")) {
                isWeexJs = true;
            }
        }
        boolean removeQuery = params.optBoolean("remove_query", isWeexJs);
        NetRequest request = new NetRequest();
        // With removeQuery set, the url first goes through WeexUrlHelper.stripQueryUnlessNoCache.
        request.url(removeQuery ? WeexUrlHelper.stripQueryUnlessNoCache(url, false) : url);
        request.cacheTime(-1);
        request.addCallback(new NetCallback() {
            public void deliverResponse(Response response, String result) {
                callback.actionDidFinish(null, null);
            }

            public void deliverError(Exception error) {
                callback.actionDidFinish(HybridActionError.getFailedError(), null);
            }
        });
        NetClient.enqueue2(request);
    }
}
