package com.valsaro.minebex.imageloader.okhttp;

import android.content.Context;

import com.valsaro.minebex.imageloader.ImageEnv;
import com.valsaro.minebex.imageloader.cdn.CdnInterceptor;

import java.io.File;

import okhttp3.Cache;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;

/**
 * The OkHttp client of image loads: HttpDNS, CDN fail-over and the http/https switch, with a disk cache.
 */
public final class ImageOkHttpClient {
    /**
     * Null until get() first runs; clearCache reads it directly.
     */
    public static OkHttpClient client;
    public static EventListener.Factory eventListenerFactory;

    /**
     * Built once, on first use. Later changes to the base or eventListenerFactory never reach it.
     */
    public static synchronized OkHttpClient get() {
        if (client == null) {
            client = ClientCreator.create();
        }
        return client;
    }

    public static final class ClientCreator {
        private static OkHttpClient base;

        /** The client new image clients start from (pool, timeouts); null for a fresh one. */
        public static void prepare(OkHttpClient baseClient) {
            base = baseClient;
        }

        public static OkHttpClient create() {
            // newBuilder shares the base client's connection pool and dispatcher.
            OkHttpClient.Builder builder = base != null ? base.newBuilder() : new OkHttpClient.Builder();
            // Application interceptors run in the order added, so the CDN one sees each request
            // before the https one.
            builder.dns(new HttpDnsResolver())
                    .addInterceptor(new CdnInterceptor())
                    .addInterceptor(new HttpsInterceptor());
            // With no app context yet, this client never gets a disk cache.
            Context context = ImageEnv.getAppContext();
            if (context != null) {
                // 250MB disk cache in cacheDir/image.
                builder.cache(new Cache(new File(context.getCacheDir(), "image"), 250L * 1024 * 1024));
            }
            if (eventListenerFactory != null) {
                builder.eventListenerFactory(eventListenerFactory);
            }
            return builder.build();
        }
    }
}
