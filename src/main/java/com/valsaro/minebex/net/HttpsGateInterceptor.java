/*
 * OkHttp interceptor that rewrites each request URL through HttpsGate.turn before passing it down
 * the chain, and in the test environment also sends an empty Cookie header. Failures from later
 * interceptors or the network are logged to the NetInfo logger and rethrown unchanged.
 */
package com.valsaro.minebex.net;

import com.minebex.log.MinebexLogger;
import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.minebex.utils.DeviceInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpsGateInterceptor implements Interceptor {

    @Override
    public final Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        Request.Builder requestBuilder;
        if (DeviceInfo.isTestEnvironment()) {
            //测试环境下发送空的cookie
            requestBuilder = request.newBuilder().header("Cookie", "");
        } else {
            requestBuilder = request.newBuilder();
        }
        final Request rewriteRequest = requestBuilder.url(HttpsGate
                .turn(request.url().toString())).build();

        try {
            return chain.proceed(rewriteRequest);
        } catch (Throwable e) {
            MinebexLogger.getLogger("NetInfo").d(e.toString());
            throw e;
        }
    }
}
