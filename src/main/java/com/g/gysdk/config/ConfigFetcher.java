/*
 * Fetches dynamic SDK configuration from the server registered under "gy.cs", either synchronously
 * or by re-running an existing request asynchronously, and separately loads an app list from the
 * "gy.as" server on a background task. The synchronous path attaches a callback that applies
 * updates to the runtime and confirms the working host on success. On network or HTTP-status
 * failure, the callback asks the server manager to switch hosts and retries through the async
 * method with the same request object.
 */
package com.g.gysdk.config;

import android.text.TextUtils;

import com.g.gysdk.core.GyRuntime;
import com.g.gysdk.pkginfo.AppListStore;
import com.g.gysdk.pkginfo.NetworkUtils;
import com.g.gysdk.http.HttpCallback;
import com.g.gysdk.http.HttpClient;
import com.g.gysdk.http.HttpRequest;
import com.g.gysdk.network.RetryHttpClient;
import com.g.gysdk.util.Logger;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigFetcher {

    /**
     * 基于gtc缓存拉取动态配置的异步请求
     */
    public static void fetchConfigAsync(final HttpRequest httpRequest) {
        // With no network the request is never executed, so its callback is not invoked at all.
        if (!NetworkUtils.isNetAvailable(GyRuntime.getContext())) {
            Logger.debug("isNetAvailable: false, request interrupt and return null");
            return;
        }
        // The host is looked up again on each call instead of reusing the request's earlier URL,
        // and the request's URL is overwritten before execution.
        String host = ServerManager.getServer("gy.cs");
        String url = host + "/api.php?format=json&t=1";
        Logger.debug("== fetchSdkConfigASync if time arrived or pre request error;" + Thread.currentThread().toString() + "; set host::::::" + host);
        httpRequest.setUrl(url);
        HttpClient.execute(GyRuntime.getContext(), httpRequest);
    }

    /**
     * Returns null when the network is unavailable; otherwise returns whatever the HTTP client
     * returns, while success and failure side effects run in the callback.
     */
    public static Map<String, String> fetchConfigSync() {
        if (!NetworkUtils.isNetAvailable(GyRuntime.getContext())) {
            Logger.debug("isNetAvailable: false, request interrupt and return null");
            return null;
        }
        String host = ServerManager.getServer("gy.cs");
        String url = host + "/api.php?format=json&t=1";
        Logger.debug("== getSdkConfigSync by gtc cache; set host:::::" + host);
        final HttpRequest httpRequest = new HttpRequest.Builder()
                .sdkName("gysdk")
                .url(url)
                .sdkVersion("GY-2.1.0.0")
                .appId(GyRuntime.getAppId())
                .gyuid(GyRuntime.getGyuid())
                .build();
        Map<String, String> values = null;
        httpRequest.setCallback(new HttpCallback() {
            @Override
            public final void onError(String errorMessage) {
                Logger.log("== Error:get dynamic configuration:" + errorMessage);
            }

            @Override
            public final void onUpdate(Map<String, String> s, Map<String, String> updateConfigs) {
                Logger.log("== fetchSdkConfigASync success: update config ==");
                for (String key : updateConfigs.keySet()) {
                    Logger.debug("key = " + key + " value = " + updateConfigs.get(key));
                }
                GyRuntime.loadRuntime(updateConfigs);
                Logger.debug("== onUpdate, confirmServer : " + resolveHost());
                ServerManager.confirmServer("gy.cs", resolveHost());
            }

            @Override
            public final void onNetFailed(Exception exception) {
                Logger.debug("== onNetFailed, Exception type is " + exception.getClass().getSimpleName());
                // Because && binds tighter than ||, this reads as: any IOException, or any
                // exception whose non-empty message starts with the HTTP status prefix.
                if (exception instanceof IOException
                        || !TextUtils.isEmpty(exception.getMessage())
                        && exception.getMessage().startsWith("http response code = ")) {
                    String switchHost = resolveHost();
                    Logger.debug("== onNetFailed, switchServer : " + switchHost);
                    boolean canSwitch = ServerManager.switchServer("gy.cs", switchHost);
                    Logger.debug("== onNetFailed, can switch server----" + canSwitch);
                    // The retry reuses this request and this same callback, so another failure can
                    // switch hosts again; the chain ends once switchServer returns false.
                    if (canSwitch) {
                        fetchConfigAsync(httpRequest);
                    }
                }
            }

            private String resolveHost() {
                try {
                    URL obj = new URL(httpRequest.getUrl());

                    String host = obj.getProtocol() + "://" + obj.getHost();
                    // URL.getPort returns -1 when the URL has no explicit port, so in that case no
                    // port suffix is appended.
                    if (obj.getPort() > 0) {
                        host = host + ":" + obj.getPort();
                    }
                    return host;
                } catch (Throwable e) {
                    Logger.debug("==：" + e.getMessage());
                    // If parsing fails, the full URL is returned as the host value instead.
                    return httpRequest.getUrl();
                }
            }

        });
        values = HttpClient.execute(GyRuntime.getContext(), httpRequest);
        return values;
    }


    /**
     * Runs on the retry client's executor, so it returns at once and any result is stored, not
     * returned.
     */
    public void loadAppList() {
        final String path = "/v1/gy/configuration/commonAppList";
        RetryHttpClient.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("gyuid", GyRuntime.getGyuid());
                    json.put("appid", GyRuntime.getAppId());
                    String response = RetryHttpClient.getInstance().postWithRetry("gy.as", path, json.toString(), null, RetryHttpClient.getInstance().getCodec());
                    // A null response ends the task without touching the stored list.
                    if (response == null) {
                        Logger.log("GYSDK-HttpRuntimeConfig", path + "<<<<" + null);
                        return;
                    } else {
                        Logger.log("GYSDK-HttpRuntimeConfig", path + "<<<<" + response);
                    }
                    JSONObject responseJson = new JSONObject(response);
                    // getJSONObject and getString throw if "data" or "result" is missing; the
                    // outer catch handles that.
                    JSONObject data = responseJson.getJSONObject("data");
                    String responseCode = data.getString("result");
                    // Only result "20000" saves the list; any other code leaves the stored list
                    // unchanged.
                    if ("20000".equals(responseCode)) {
                        JSONArray array = data.getJSONArray("data");
                        List<String> list = new ArrayList<String>();
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.getString(i));
                        }
                        // Saves the strings in server order, together with the current time in
                        // milliseconds.
                        AppListStore.save(list, System.currentTimeMillis());
                    }

                } catch (Throwable e) {
                    // Catching Throwable keeps any parse or network error inside the background
                    // task.
                    Logger.error(e);
                }
            }
        });

    }

}
