/*
 * Glide DataFetcher that downloads one GlideUrl with the supplied OkHttpClient and returns the
 * body as an InputStream. loadData builds the request from the URL and headers and enqueues it.
 * The OkHttp callback either delivers the stream or reports the failure to CdnSwitcher and then to
 * Glide. The callback stores the stream and body in fields that cleanup later closes, so cleanup
 * must follow loadData for the connection to be released. cancel does nothing, so a started call
 * runs until its callback fires.
 */
package com.valsaro.minebex.imageloader.okhttp;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.valsaro.minebex.imageloader.cdn.CdnSwitcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 旨在将OkHttp的网络接口与流程结合
 */
public final class OkHttpDataFetcher implements DataFetcher<InputStream> {
    // OkHttp客户端实例，用该实例执行请求操作
    private final OkHttpClient client;
    // GlideUrl实例，含图片url
    private final GlideUrl glideUrl;
    // 从Response Body中获得的InputStream
    InputStream stream;
    // OkHttp请求响应的实体
    ResponseBody responseBody;

    /**
     * Both values are stored as given; each loadData call builds a fresh request from glideUrl.
     */
    public OkHttpDataFetcher(OkHttpClient client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    @Override
    public void loadData(Priority priority, final DataCallback<? super InputStream> callback) {
        // 构造Request.Builder，作为Request的创建者，Request封装Http请求的各要素

        // 设置Request的url值
        Request.Builder builder = new Request.Builder().url(glideUrl.a());
        // 将glideUrl的header添加至该Request封装中
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            String value = headerEntry.getValue();
            builder.header(key, value);
        }
        // Declared final so both callback branches report this same Request object to CdnSwitcher.
        final Request request = builder.build();
        final Callback callBack = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 数据请求失败
                String msg = "";
                if (e!=null){
                    msg = e.toString ();
                }

                //监控图片加载失败,-1为okhttp的默认返回异常
                CdnSwitcher.getInstance ().reportLoadFailure (request,-1, msg);
                // 失败回调
                callback.onLoadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stored before the status check so cleanup also closes the body of an
                // unsuccessful response.
                responseBody = response.body();
                // isSuccessful is true for codes 200–299 only.
                if (response.isSuccessful()) {
                    // 若请求成功，取出ResponseBody Stream，即得到请求的结果
                    long contentLength = responseBody.contentLength();
                    stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
                    // 将结果回调给Fetcher.data方法的回调实现处
                    callback.onDataReady(stream);
                } else {
                    //监控图片加载失败，这里是状态码不为200的情况
                    CdnSwitcher.getInstance ().reportLoadFailure (request, response.code(), "Error Response Code" + response.code());

                    // 并回调请求失败
                    callback.onLoadFailed(new HttpException(response.message(),response.code()));
                }
            }
        };
        // 用client将Request对象构造成Call的实例，再使用此实例发起异步请求
        client.newCall(request).enqueue (callBack);
    }

    // Glide内部调用此方法来清理需要清除的资源
    @Override
    public void cleanup() {
        try {
            // The stream is closed first and its IOException swallowed, so the body below is still
            // closed.
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    // 取消请求，这里不做处理
    @Override
    public void cancel() {
    }

    // 返回获取到的数据的类型
    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
