/*
 * OkHttp interceptor that forces each request's scheme to match CdnConfig's protocol mode: https
 * in mode 1, http in mode 0, and untouched in pass-through mode 2. If sending the rewritten
 * request throws, the original request is sent once as a fallback.
 */
package com.valsaro.minebex.imageloader.okhttp;

import com.bumptech.glide.f.e;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            if (CdnConfig.isPassThrough ()) {
                return chain.proceed(chain.request());
            }
            Request request = chain.request();
            Request.Builder builder = request.newBuilder ();

            String url = request.url().toString();
            if (CdnConfig.isHttpsMode()) {
                if(url!=null){
                    if(url.startsWith("http://")){
                        url = url.replaceFirst("http", "https");
                    }
                }
            } else if (CdnConfig.isHttpMode()) {
                if (url!= null && url.startsWith("https://")){
                    url = url.replaceFirst("https", "http");
                }
            }

            builder.url (url);
            Request newRequest = builder.build ();

            // Stays null only when proceeding throws; a non-2xx response is returned as is and is
            // not retried.
            Response response = null;
            try {
                response = chain.proceed(newRequest);
            } catch (Throwable t) {
                t.printStackTrace();
                e.g ("HttpsInterceptor",t.getMessage() + " url:" + url);
            }
            // 改写后的请求失败时，使用原始请求重试
            return response == null ? chain.proceed(request) : response;
        }catch (Throwable t){
            e.g ("HttpsInterceptor",t.getMessage());
            throw t;
        }
    }

}
