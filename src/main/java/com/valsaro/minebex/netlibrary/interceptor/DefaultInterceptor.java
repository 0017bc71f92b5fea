package com.valsaro.minebex.netlibrary.interceptor;

import android.text.TextUtils;

import com.valsaro.minebex.utils.LogUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Last interceptor of the shared client: with a debug direct address set, requests go to it over
 * plain http, keeping their host in the Host header (as the gateway requests do).
 */
public final class DefaultInterceptor implements Interceptor {

    public static final DefaultInterceptor INSTANCE = new DefaultInterceptor();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        // && binds tighter than ||: the request goes through unchanged when no target is set or
        // the target already has its host and port.
        HttpUrl target = TextUtils.isEmpty(LogUtils.directIp) || LogUtils.disableDirectIp
                ? null : HttpUrl.parse("http://" + LogUtils.directIp);
        if (target == null || target.host().equals(url.host()) && target.port() == url.port()) {
            return chain.proceed(request);
        }
        // Only scheme, host and port change; path and query stay, and Host keeps the original
        // host.
        return chain.proceed(request.newBuilder()
                .url(url.newBuilder().scheme("http").host(target.host()).port(target.port()).build())
                .header("Host", url.host())
                .build());
    }
}
