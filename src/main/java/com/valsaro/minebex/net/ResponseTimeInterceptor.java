/*
 * OkHttp interceptor that measures wall-clock time from handing the request down the chain until
 * the response returns, and logs it with the URL.
 */
package com.valsaro.minebex.net;

import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.MinebexConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ResponseTimeInterceptor implements Interceptor {

    @Override
    public final Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final long startTime = System.currentTimeMillis();
        // If proceed throws, nothing is logged and the exception propagates.
        final Response response = chain.proceed(request);
        final long endTime = System.currentTimeMillis();

        MinebexLogger.getLogger(MinebexConfig.logTag)
                .log("request response time:" + (endTime - startTime) + "ms; url:" + request.url());

        return response;
    }
}
