/*
 * Lazily builds one process-wide OkHttp client, separate from NetClient's, with 30-second
 * timeouts, redirects left unfollowed, retries on connection failure and a disk cache under the
 * external cache directory. The first call that builds it fixes that configuration. Later calls
 * return the same instance and use their context only for the null check.
 */
package com.valsaro.minebex.netlibrary;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

final class ClientFactory {
    private static volatile OkHttpClient client;//okhttpclient；
    private static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();//okhttpclient的配置构造器
    private static long connectTimeout = 30;//连接超时时间;
    private static long readTimeout = 30; //读取超时;
    private static long writeTimeout = 30; //写入超时;

    public static OkHttpClient getClient(Context context) {
        if (context == null) {
            throw new RuntimeException("set context before init.");
        }
        if (client == null) {
            synchronized (NetClient.class) {
                if (client == null) {
                    clientBuilder.connectTimeout(connectTimeout, TimeUnit.SECONDS).readTimeout(readTimeout, TimeUnit.SECONDS).writeTimeout(writeTimeout, TimeUnit.SECONDS);
                    // With redirects off, 3xx replies reach NetClient.handleResponse, which treats
                    // them as errors.
                    clientBuilder.followRedirects(false);
                    clientBuilder.retryOnConnectionFailure(true);
                    // 配置文件缓存
                    Cache cache = new Cache(new File(context.getExternalCacheDir(), "okhttp-factory"), 500 * 1024 * 1024); // 500mb
                    clientBuilder.cache(cache);
                    client = clientBuilder.build();
                }
            }
        }
        return client;
    }

}
