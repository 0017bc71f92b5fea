/*
 * OkHttp interceptor that steers image requests away from a CDN host that CdnSwitcher has marked
 * unusable. On every request it reads the switcher's enabled flag and per-host usable flags. When
 * the request's host is the failed one, it rewrites the URL to the other host from CdnConfig
 * before proceeding.
 */
package com.valsaro.minebex.imageloader.cdn;

import android.text.TextUtils;

import com.valsaro.minebex.imageloader.okhttp.CdnConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 实现CDN容错机制
 */
public final class CdnInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {

            if (!(CdnSwitcher.getInstance().enabled)) {
                return chain.proceed(chain.request());
            }

            Request request = chain.request();
            HttpUrl httpUrl = request.url();
            String httpUrlStr = httpUrl.toString();
            String host = httpUrl.host();

            // With both hosts usable nothing needs rewriting, so the original request is sent
            // unchanged.
            if (CdnSwitcher.getInstance().cdnOneUsable && CdnSwitcher.getInstance().cdnTwoUsable) {
                return chain.proceed(request);
            }

            Request.Builder requestBuilder = request.newBuilder();
            // Only a request to the failed host is redirected; a request to any other host falls
            // through and is rebuilt unchanged.
            if (!CdnSwitcher.getInstance().cdnOneUsable && CdnConfig.primaryCdnHost.equals(host)) {

                String newHttpUrlStr = replaceHost(CdnConfig.secondaryCdnHost, host, httpUrlStr);
                requestBuilder.url(newHttpUrlStr);

            } else if (!CdnSwitcher.getInstance().cdnTwoUsable && CdnConfig.secondaryCdnHost.equals(host)) {

                String newHttpUrlStr = replaceHost(CdnConfig.primaryCdnHost, host, httpUrlStr);
                requestBuilder.url(newHttpUrlStr);
            }

            return chain.proceed(requestBuilder.build());

        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns the URL untouched when any argument is empty, so an unset host cannot blank out the
     * URL.
     */
    private static String replaceHost(String newHost, String oldHost, String url) {
        if (TextUtils.isEmpty(newHost) || TextUtils.isEmpty(oldHost) || TextUtils.isEmpty(url)) {
            return url;
        }
        return url.replaceFirst(oldHost, newHost);
    }
}
