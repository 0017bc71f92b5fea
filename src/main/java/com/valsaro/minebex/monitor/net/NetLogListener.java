/*
 * Writes request URLs with headers, and response codes with URLs, to the NetInfo logger. Null
 * requests and URLs ending in .gif are skipped, and failures are logged with their exception.
 */
package com.valsaro.minebex.monitor.net;

import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.netlibrary.RequestListener;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络监控
 */
public final class NetLogListener implements RequestListener {

    @Override
    public void onRequest(Request request) {
        // The .gif filter keeps those requests out of the log; onFailure applies no such filter.
        if (request == null || request.url() == null || request.url().toString().endsWith(".gif")) {
            return;
        }

        // Headers are appended in full as OkHttp formats them.
        MinebexLogger.getLogger("NetInfo").debug("xlog request url:" + request.url() + "; header:" + request.headers());
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (request == null || request.url() == null || request.url().toString().endsWith(".gif")) {
            return;
        }

        MinebexLogger.getLogger("NetInfo")
                .debug("xlog response success code:" + response.code() + "; url:" + request.url());
    }

    @Override
    public void onFailure(Request request, IOException e) {
        MinebexLogger.getLogger("NetInfo")
                .error("xlog response failure url:" + request.url() + "; excepiton:" + e.toString());
    }
}
