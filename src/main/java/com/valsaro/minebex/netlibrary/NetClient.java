/*
 * Shares one lazily built OkHttp client and sends NetRequests through it, either asynchronously
 * with enqueue2 or blocking with execute4 or executeNoTls. init must supply a context before the
 * first send. Interceptors, DNS and event listener factories must be set before the first build,
 * since they all go into one static builder. Every send path notifies the optional
 * RequestListener, sorts the reply into success or HTTP error in handleResponse, and hands results
 * to a ResponseDelivery posting to the main looper.
 */
package com.valsaro.minebex.netlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetClient {
    private static Context context;
    private static volatile OkHttpClient client;//okhttpclient；
    private static OkHttpClient.Builder builder = new OkHttpClient.Builder();//okhttpclient的配置构造器
    /**
     * Read only while building, by setupTrustAll; a change after the client exists takes effect
     * only after release().
     */
    private static boolean trustAllCerts = false;//是否自定义https的SSL配置
    private static long connectTimeout = 30;//连接超时时间;
    private static long readTimeout = 30; //读取超时;
    private static long writeTimeout = 30; //写入超时;
    private static RequestListener listener;

    public static OkHttpClient getClient() {
        initClient();
        return client;
    }

    /**
     * The outer null test skips the lock once built; the inner one stops two threads that both saw
     * null from building twice.
     */
    public static void initClient() {
        if (context == null) {
            throw new RuntimeException("set context before init.");
        }
        if (client == null) {
            synchronized (NetClient.class) {
                if (client == null) {
                    builder.connectTimeout(connectTimeout, TimeUnit.SECONDS).readTimeout(readTimeout, TimeUnit.SECONDS).writeTimeout(writeTimeout, TimeUnit.SECONDS);
                    builder.followRedirects(true);
                    builder.retryOnConnectionFailure(true);
                    // 配置文件缓存
                    Cache cache = new Cache(new File(context.getExternalCacheDir(), "okhttp"), 500 * 1024 * 1024); // 500mb
                    builder.cache(cache);
                    // Runs before build() because it changes the builder, which the built client
                    // no longer reads.
                    setupTrustAll();
                    client = builder.build();
                }
            }
        }
    }

    public static void release() {
        client = null;
    }

    /**
     * Stores the application context rather than the argument, so the static field does not hold
     * on to a shorter-lived context.
     */
    public static void init(Context context) {
        NetClient.context = context.getApplicationContext();
    }

    public static void setTrustAllCerts(boolean trustAllCerts) {
        NetClient.trustAllCerts = trustAllCerts;
    }

    public static boolean isTrustAllCerts() {
        return trustAllCerts;
    }

    /**
     * okhttp 的配置接口
     */
    public static OkHttpClient.Builder addInterceptor(Interceptor interceptor) {
        if (interceptor == null)
            throw new IllegalArgumentException("interceptor can not null");
        // Once the client exists, builder changes would never reach it, so late calls throw
        // instead of being silently lost.
        checkNotInitialized();
        builder.addInterceptor(interceptor);
        return builder;
    }

    public static OkHttpClient.Builder setDns(Dns dns) {
        if (dns == null)
            throw new IllegalArgumentException("dns can not null");
        checkNotInitialized();
        builder.dns(dns);
        return builder;
    }

    public static OkHttpClient.Builder setEventListenerFactory(EventListener.Factory factory) {
        if (factory == null) {
            throw new IllegalArgumentException("eventListenerFactory can not null");
        }
        checkNotInitialized();
        builder.eventListenerFactory(factory);
        return builder;
    }

    public static void setListener(RequestListener listener) {
        NetClient.listener = listener;
    }

    //region retry
    private static RetryPolicy retryPolicy;

    public static void setRetryPolicy(RetryPolicy policy) {
        NetClient.retryPolicy = policy;
    }

    public static int getRetryCount() {
        return retryPolicy != null ? retryPolicy.getCount() : 0;
    }
    //endregion

    private static ResponseDelivery delivery = new ResponseDelivery(new Handler(Looper.getMainLooper()));

    /**
     * request.build() and getClient() run on the caller's thread, so a missing context throws
     * here; results come back on OkHttp's thread and are posted to the main thread.
     */
    public static void enqueue2(final NetRequest request) {
        final Request httpRequest = request.build();

        if (listener != null) {
            listener.onRequest(httpRequest);
        }

        getClient().newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailure(httpRequest, e);
                }
                // The last good answer of the same request stands in for the failed network, if
                // the request asked for it (loadCacheIfNetError).
                String body = request.lastBody();
                if (body != null) {
                    // A synthetic HTTP/1.1 200 carrying the stored text with no media type, so the
                    // request sees an ordinary success.
                    delivery.deliver(request, new Response.Builder().request(httpRequest).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(null, body)).build());
                    return;
                }
                delivery.deliver(request, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // With delive true, handleResponse delivers success or the mapped error
                    // itself; anything it throws, such as from the listener, is delivered as an
                    // error rather than escaping into OkHttp's thread.
                    handleResponse(request, response, true);
                } catch (Exception e) {
                    delivery.deliver(request, e);
                }
            }
        });
    }
    /**
     * Runs on the caller's thread. A 2xx comes back unread, while an HTTP error comes back closed
     * and undelivered. Only thrown exceptions, including a missing context, are delivered,
     * followed by a null return.
     */
    public static Response execute4(final NetRequest request) {
        final Request httpRequest = request.build();

        if (listener != null) {
        listener.onRequest(httpRequest);
        }

        try {
            Response response = getClient().newCall(httpRequest).execute();

            return handleResponse(request, response, false);
        } catch (Exception e) {
            delivery.deliver(request, null, e);
        }

        return null;
    }

    /**
     * Same flow as execute4 but on ClientFactory's client, which takes none of this class's
     * builder settings and does not follow redirects, so a 3xx is treated as a failure.
     */
    public static Response executeNoTls(final NetRequest request) {
        final Request httpRequest = request.build();

        if (listener != null) {
            listener.onRequest(httpRequest);
        }

        try {
            // A null context makes ClientFactory throw inside this try, so it is delivered like
            // any other error.
            Response response = ClientFactory.getClient(context).newCall(httpRequest).execute();

            return handleResponse(request, response, false);
        } catch (Exception e) {
            delivery.deliver(request, null, e);
        }

        return null;
    }

    /**
     * When the flag is set, installs the platform default X509 trust manager (initialised with a
     * null KeyStore) on a TLSv1.2 context, falling back to TLSv1.1 and then TLS. Any failure only
     * prints a stack trace and leaves the builder's SSL settings unchanged.
     */
    private static void setupTrustAll() {
        if (trustAllCerts) {
            try {
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                X509TrustManager trustManager = null;
                for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) tm;
                        break;
                    }
                }
                if (trustManager == null) {
                    return;
                }
                SSLContext sslContext;
                try {
                    sslContext = SSLContext.getInstance("TLSv1.2");
                } catch (NoSuchAlgorithmException e) {
                    try {
                        sslContext = SSLContext.getInstance("TLSv1.1");
                    } catch (NoSuchAlgorithmException e2) {
                        // If plain TLS is missing too, this throw reaches the outer catch.
                        sslContext = SSLContext.getInstance("TLS");
                    }
                }
                sslContext.init(null, new TrustManager[]{trustManager}, new java.security.SecureRandom());
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
                e.printStackTrace();
            }
        }
    }

    private static void checkNotInitialized() {
        if (client != null) {
            throw new OkHttpClientHadInitedException("params must set before OKHttpClient init!");
        }
    }

    /**
     * 处理返回值，失败时生成错误信息并分发
     */
    private static Response handleResponse(NetRequest request, Response response, boolean delive) throws IOException {
        // request.build() is called again to give the listener a Request; it sees the response
        // before any body is read.
        if (listener != null) {
            listener.onResponse(request.build(), response);
        }
        if (response.isSuccessful()) {
            if (delive) {
                delivery.deliver(request, response);
            }
            return response;
        }

        ErrorTipException e = null;
        // Checked before the switch, so a 301 or 302 gets the redirect message, not the default
        // one.
        if (response.isRedirect()) {
            e = new ErrorTipException("当前请求被劫持");
        } else {
            // Example: 503 lands in the server-error group and 429 in the default busy message.
            switch (response.code()) {
                // 超时
                case 408:
                case 504:
                    e = new ErrorTipException("网络超时");
                    break;
                case 403:
                case 400:
                case 404:
                case 405:
                case 406:
                    e = new ErrorTipException("请求资源失效");
                    break;
                case 500:
                case 501:
                case 502:
                case 503:
                    e = new ErrorTipException("服务器异常");
                    break;
                default:
                    e = new ErrorTipException("网络服务繁忙");
                    break;
            }
        }
        // 释放下载资源
        if (response.body() != null) {
            response.close();
        }
        // Keeps the status, say 404, so receivers can branch on it without parsing the message.
        e.mResposeCode = response.code();
        if (delive)
            delivery.deliver(request, e);
        // Returned even on error, closed above when it had a body; with delive false no error is
        // delivered.
        return response;
    }
}
