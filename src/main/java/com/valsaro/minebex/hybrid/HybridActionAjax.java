/*
 * Carries out a web page's ajax hybrid action: it reads url, method, query and form from the JSON
 * params and reports the outcome through the HybridCallback. When url equals the alias constant,
 * query and form become an AjaxRequest on the app's BaseApiRequest stack, and an apiURL override
 * is applied only if its host matches the request's default host. Any other url gets an OkHttp
 * request built by hand and enqueued on NetClient's shared client. Alias responses are parsed as a
 * JSON object, then a JSON array, then passed on as raw text. Object responses may also fire a
 * forum operate-code route through UriRouter; direct responses always come back as plain strings.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.core.UriRouter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionAjax implements HybridAction {

    /**
     * Matched by exact string equality in doAction; every other url, however close, takes the
     * hand-built OkHttp path.
     */
    public static final String AJAX_API_URL_ALIAS = "<default-api-url>";

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridCallback callback) {

        // optString yields an empty string for a missing key, so an absent url and an empty url
        // are both rejected here before any request is built.
        String url = params.optString("url");
        if (TextUtils.isEmpty(url)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
            return;
        }

        String method;
        // The method is upper-cased, so "post" becomes "POST"; any value other than "GET", such as
        // "PUT", is sent as POST on both paths.
        if (!TextUtils.isEmpty(params.optString("method"))) {
            method = params.optString("method").toUpperCase();
        } else {
            method = "GET";
        }

        // optJSONObject gives null when the key is missing or holds a non-object, and both paths
        // treat null as having no parameters.
        JSONObject paramsQuery = params.optJSONObject("query");
        JSONObject paramsForm = params.optJSONObject("form");

        // 别名地址走 App 内置的 API 请求
        if (url.equals(AJAX_API_URL_ALIAS)) {
            String host = params.optString("apiURL");
            try {
                AjaxRequest request = new AjaxRequest(paramsQuery, paramsForm);
                // At this point customHost is still unset, so request.getHost() returns the base
                // class host; the override is kept only when both host names match, ignoring case.
                if (!TextUtils.isEmpty(host) && isSameApiHost(host, request.getHost())) {
                    request.customHost = host;
                }
                if ("GET".equals(method)) {
                    request.setRequestType(NetRequest.RequestType.GET);
                } else {
                    request.setRequestType(NetRequest.RequestType.POST);
                }

                request.setRequestListener(new ResultCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        // An empty body is reported as a failure rather than passed on as an empty
                        // string.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject response = new JSONObject(result);
                                // The operate-code route is dispatched before the page's callback
                                // runs; it only applies to object responses, never to arrays or
                                // raw text.
                                dispatchForumOperateCodeAction(response);
                                callback.actionDidFinish(null, response);
                            } catch (JSONException e) {
                                try {
                                    JSONArray jsonArray = new JSONArray(result);
                                    callback.actionDidFinish(null, jsonArray);
                                } catch (JSONException e1) {
                                    callback.actionDidFinish(null, result);
                                }
                            }
                        } else {
                            callback.actionDidFinish(HybridActionError.getFailedError(), null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleError(e);
                        callback.actionDidFinish(HybridActionError.getFailedError(), null);
                    }
                });

                try {
                    // Receives the request with its type and listener already set; any exception
                    // it throws is logged and reported to the page as a failure.
                    ApiBlockChecker.checkBlocked(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.actionDidFinish(HybridActionError.getFailedError(), null);
                }
            } catch (JSONException e) {
                // Raised by the AjaxRequest constructor when a query or form value cannot be read.
                callback.actionDidFinish(HybridActionError.getInvalidParamError("query or form, must be Dict"), null);
                return;
            }
        } else {
            Request.Builder requestBuilder = new Request.Builder();
            Request request;
            StringBuilder queryBuilder = new StringBuilder();
            if (paramsQuery != null) {
                Iterator<String> keys = paramsQuery.keys();
                // A separator is added only if at least one key exists: "?" for a bare url, "&"
                // when it already has a query, so "a?x=1" with {y:2} becomes "a?x=1&y=2".
                if (keys.hasNext()) {
                    if (!url.contains("?")) {
                        url += "?";
                    } else {
                        url += "&";
                    }
                }
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value;
                    try {
                        // Non-string values are turned into text, so 3 becomes "3". URLEncoder
                        // then escapes key and value, turning a space into "+".
                        value = String.valueOf(paramsQuery.get(key));
                        queryBuilder.append(URLEncoder.encode(key, "UTF-8"));
                        queryBuilder.append("=");
                        queryBuilder.append(URLEncoder.encode(value, "UTF-8"));
                        if (keys.hasNext()) {
                            queryBuilder.append("&");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    } catch (UnsupportedEncodingException e2) {
                        e2.printStackTrace();
                    }
                }
            }
            Request.Builder taskBuilder = requestBuilder.url(url + queryBuilder.toString());
            // GET requests carry no body, so any form data is ignored for them.
            if (method.equals("GET")) {
                taskBuilder.method("GET", null);
            } else {
                StringBuilder formBuilder = new StringBuilder();
                if (paramsForm != null) {
                    Iterator<String> formKeys = paramsForm.keys();
                    while (formKeys.hasNext()) {
                        String k = formKeys.next();
                        String v;
                        try {
                            v = String.valueOf(paramsForm.get(k));
                            formBuilder.append(URLEncoder.encode(k, "UTF-8"));
                            formBuilder.append("=");
                            formBuilder.append(URLEncoder.encode(v, "UTF-8"));
                            if (formKeys.hasNext()) {
                                formBuilder.append("&");
                            }
                        } catch (Exception e) {
                            callback.actionDidFinish(HybridActionError.getFailedError(), null);
                        }
                    }
                }
                // With no form the body is an empty string, so a POST is still sent with the
                // urlencoded content type.
                RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), formBuilder.toString());

                taskBuilder.header("Content-Type", "application/x-www-form-urlencoded");
                taskBuilder.method("POST", body);
            }
            request = taskBuilder.build();
            Call call = NetClient.getClient().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    callback.actionDidFinish(new HybridActionError(1, "failed"), null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null && response.body() != null) {
                        // Only the presence of a body is checked; the text is handed to the page
                        // as-is, without JSON parsing.
                        String responseString = response.body().string();
                        callback.actionDidFinish(null, responseString);
                    } else {
                        callback.actionDidFinish(new HybridActionError(1, "failed"), null);
                    }
                }
            });
        }

    }

    private static boolean isSameApiHost(String url, String apiHost) {
        if (apiHost == null) {
            return false;
        }
        String h = Uri.parse(url).getHost();
        String d = Uri.parse(apiHost).getHost();
        if (d == null) {
            d = apiHost;
        }
        return h != null && h.equalsIgnoreCase(d);
    }

    /**
     * optInt yields 0 when operate_code is missing or not numeric, so no route fires. operate_data
     * is appended without URL encoding, and any Throwable from routing is swallowed so the page's
     * callback still runs.
     */
    private void dispatchForumOperateCodeAction(JSONObject jsonObject) {
        try {
            int operate_code = jsonObject.optInt("operate_code");
            if (operate_code > 0) {
                String actionUrl = "beibeiaction://minebex/forum_operate_code?operate_code=" + operate_code;
                String operate_data = jsonObject.optString("operate_data");
                if (!TextUtils.isEmpty(operate_data))
                    actionUrl += "&operate_data=" + operate_data;
                UriRouter.execute(actionUrl);
            }
        } catch (Throwable e) {
        }
    }


    /**
     * Adapts the page's query and form objects to BaseApiRequest's url and entity parameter maps,
     * with an optional host override.
     */
    class AjaxRequest extends BaseApiRequest<String> {

        /**
         * Set by doAction only after construction, and only when the host check passes; while
         * empty, getHost falls back to the base host.
         */
        String customHost;

        AjaxRequest(JSONObject paramsQuery, JSONObject paramsForm) throws JSONException {
            mUrlParams = new HashMap<>();
            if (paramsQuery != null) {
                Iterator<String> keys = paramsQuery.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = String.valueOf(paramsQuery.get(key));
                    // A query key named "method" sets the API method through setApiMethod rather
                    // than the HTTP verb, and it is left out of the url parameters.
                    if (key.equals("method")) {
                        setApiMethod(value);
                    } else {
                        mUrlParams.put(key, value);
                    }
                }
            }

            mEntityParams = new HashMap<>();
            if (paramsForm != null) {
                Iterator<String> keys = paramsForm.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString reads each form value, and a JSONException here aborts
                    // construction and surfaces as the invalid-param error in doAction.
                    String value = paramsForm.getString(key);
                    mEntityParams.put(key, value);
                }
            }
        }

        @Override
        public String getHost() {
            if (TextUtils.isEmpty(customHost)) {
                return super.getHost();
            } else {
                return customHost;
            }
        }
    }
}
