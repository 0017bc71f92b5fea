/*
 * Loads a Weex JS bundle's source text for a URL and hands it to an OnLoadJsCodeListener. After
 * synchronous argument checks and onStart, the work moves to a bounded thread pool. If neither the
 * onDebug flag nor the Weex config disables caching, a cached file from WebCacheUtils is read and
 * delivered with true. Otherwise, or if reading that file fails, an OkHttp GET is enqueued and its
 * body is delivered with false. As a result, onSuccess and onError run on background threads.
 */
package com.valsaro.minebex.weex.utils;

import android.text.TextUtils;

import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.config.ConfigFlag;
import com.valsaro.minebex.core.ThreadPools;
import com.valsaro.minebex.file.FileUtils;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.util.WeexUrlHelper;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.weex.WeexConfig;
import com.valsaro.minebex.weex.listener.OnLoadJsCodeListener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.CacheControl;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取js代码的工具类
 */

public final class GetJsCodeUtils {

    /**
     * Size in bytes of the buffer used to copy the cached file into memory.
     */
    public static final int LENGTH_OF_READ_BYTE = 1024 * 4;

    /**
     * Any HTTP status at or above this counts as failure: 200 succeeds, while 300, 304 or 404 all
     * lead to onError.
     */
    public static final int RESPONSE_CODE_OF_ERROR = 300;

    private GetJsCodeUtils() {
    }

    /**
     * 获取jsCode
     *
     * @param url     网络地址 必须带http
     * @param onDebug 非0时不读取本地缓存
     * @param listener 加载成功or失败的回调
     */
    public static void getJsCode(final String url, final int onDebug, final OnLoadJsCodeListener listener) {

        // Invalid input returns silently, without calling onStart or onError, so the listener
        // hears nothing.
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        }

        // URLs without an http prefix, such as file or asset paths, are rejected here, also with
        // no callback.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return;
        }
        listener.onStart();

        ThreadPools.getBoundedExecutor().execute(new Runnable() {
            @Override
            public void run() {

                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder
                        .url(WeexUrlHelper.stripQueryUnlessNoCache(url, true))
                        .method("GET", null);

                // A null config skips the cache path below, the same as a non-zero mDisableCache.
                WeexConfig weexConfig = ConfigManager2.getInstance().getConfig(WeexConfig.class);


                // 未禁用缓存时优先读取本地缓存
                if ((onDebug == 0) && weexConfig != null && (weexConfig.mDisableCache == 0)) {

                    // The cache lookup uses the original url, while the network request uses the
                    // transformed form built above.
                    String path = WebCacheUtils.getCachedPath(url);

                    if (!TextUtils.isEmpty(path)) {
                        //本地读取
                        FileInputStream inStream = null;
                        try {
                            inStream = FileUtils.openInputStream(path.replace("file://", ""));
                            String result;
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[LENGTH_OF_READ_BYTE];
                            int length;
                            while ((length = inStream.read(buffer, 0, LENGTH_OF_READ_BYTE)) != -1) {
                                outputStream.write(buffer, 0, length);
                            }
                            // Bytes are decoded as UTF-8 only after the whole file is read, so a
                            // multi-byte character split across two 4 KB reads stays intact.
                            result = new String(outputStream.toByteArray(), "utf-8");


                            listener.onSuccess(result, true);
                            // Returning here skips the network request; any exception, such as a
                            // missing file or a read error, falls through to the network fetch
                            // below.
                            return;

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (inStream != null) {
                                try {
                                    inStream.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                }

                //如果是测试环境 不使用缓存
                if (DeviceInfo.isTestEnvironment() && !ConfigFlag.isEnabled()) {

                    // FORCE_NETWORK bypasses OkHttp's HTTP cache, so test environments fetch fresh
                    // bundles unless ConfigFlag is enabled.
                    requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
                }

                Call call = NetClient.getClient().newCall(requestBuilder.build());

                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure reaches the listener as a bare onError with no cause
                        // attached.
                        listener.onError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // A 2xx or 1xx body is read in full and decoded as UTF-8; anything from
                        // 300 upward is treated as an error.
                        if (response == null || response.code() >= RESPONSE_CODE_OF_ERROR) {
                            listener.onError();
                        } else {
                            listener.onSuccess(new String(response.body().bytes(), "utf-8"), false);
                        }

                    }
                });
            }
        });
    }
}
