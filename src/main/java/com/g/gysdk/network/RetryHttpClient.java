/*
 * Sends POST requests to a named server group and moves through that group's domains with
 * ServerManager until a response carries data or error fields. When the headers carry an X-SG
 * value, the shared codec encrypts the request body and decrypts the response with a key derived
 * from that value. Otherwise both bytes pass through unchanged. postAsync runs postWithRetry on
 * TaskExecutor and hands the text to notifyResult, which gives the callback either the parsed data
 * or code 10007. One lazily created singleton holds the codec that all calls share.
 */
package com.g.gysdk.network;

import android.text.TextUtils;

import com.g.gysdk.core.GyRuntime;
import com.g.gysdk.common.pkginfo.KeyUtils;
import com.g.gysdk.common.pkginfo.IoUtils;
import com.g.gysdk.common.pkginfo.DeviceUtils;
import com.g.gysdk.carrier.ReportLogger;
import com.g.gysdk.http.executor.TaskExecutor;
import com.g.gysdk.log.Logger;
import com.g.gysdk.model.response.BaseResponse;
import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.server.ServerManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.CipherInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class RetryHttpClient extends BaseHttpClient {

    private RetryHttpClient() {
    }

    private static RetryHttpClient instance;

    /**
     * Only the first creation takes the lock, and later calls return the cached instance.
     */
    public static RetryHttpClient getInstance() {
        if (instance == null) {
            synchronized (RetryHttpClient.class) {
                if (instance == null) {
                    instance = new RetryHttpClient();
                }
            }
        }
        return instance;
    }


    /**
     * A null or empty body calls onResponseCode(10007) instead of onResponse. Otherwise only
     * BaseResponse's data part reaches the callback. A null callback is allowed.
     */
    private void notifyResult(ResponseCallback responseCallback, String responseBody) {
        if (TextUtils.isEmpty(responseBody)) {
            if (null != responseCallback) {
                responseCallback.onResponseCode(10007);
            }
            return;
        }

        Logger.debug(responseBody);
        BaseResponse baseResponse = BaseResponse.parse(responseBody);
        if (null != responseCallback) {
            responseCallback.onResponse(baseResponse.getData());
        }
    }

    /**
     * Returns the raw response text, or null when there is no network, every domain failed, or a
     * non-retryable error occurred. A caller-supplied header map is changed in place.
     */
    public String postWithRetry(String serverName, String path, String bodyString, Map<String, String> headerParams, BodyCodec codec) {
        Logger.debug("postWithRetry : " + path);

        if (!DeviceUtils.isNetworkAvailable(GyRuntime.getContext())) {
            Logger.debug("isNetAvailable: false, request interrupt and return null");
            return null;
        }

        if (headerParams == null) {
            headerParams = new HashMap<>(16);
        }
        headerParams.put("Content-Type", "application/json");
        headerParams.put("Connection", "close");
        // These headers are built from the plaintext body. They are merged after the fixed
        // entries, so they can override Content-Type or Connection.
        headerParams.putAll(HttpCrypto.buildHeaders(bodyString));

        byte[] body = bodyString.getBytes();
        if (codec != null) {
            // X-SG is read after the merge, so the encryption key matches the header actually
            // sent.
            body = codec.encode(bodyString.getBytes(), headerParams.get("X-SG"));
        }

        Request.Builder builder = new Request.Builder()
                .method("POST")
                .body(body);

        // The loop ends only by returning, or when switchServer reports no further domain
        // (canRetry false).
        boolean canRetry = true;
        // 请求已中止或已返回结果时，不再输出域名切换结果
        boolean stopped = false;
        String lastException = null;
        while (canRetry) {
            // The domain is fetched again each pass, because switchServer may have moved the group
            // to another domain.
            String domain = ServerManager.getServer(serverName);
            try {
                String url = String.format("%s%s", domain, path);
                Logger.debug("【http request】 " + url + "\n" + bodyString);
                // The builder is reused, and each pass replaces its headers and URL while keeping
                // the already encoded body.
                Request request = builder.headers(headerParams).url(url).build();
                byte[] responseBytes = GtHttpClient.getDefaultInstance().newCall(request).execute().getBody();
                if (codec != null) {
                    responseBytes = codec.decode(responseBytes, headerParams.get("X-SG"));
                }

                // 返回值一定要满足data字段或者有错误消息注明，否则不被认为是合法数据，继续尝试请求
                if (responseBytes == null) {
                    Logger.debug("返回为空，尝试切换域名重试请求");
                    // A failed decode also returns null, so it is treated like an empty reply. The
                    // continue still runs the finally log before the loop test.
                    canRetry = ServerManager.switchServer(serverName, domain);
                    continue;
                }

                String bodyResp = new String(responseBytes);
                Logger.debug("【http response】 :" + url + "  ------  " + bodyResp);

                JSONObject jsonObject = new JSONObject(bodyResp);

                // For example, {"errno":1} is accepted, while {"foo":1} triggers a domain switch
                // and records a format error.
                if (jsonObject.has("data") || jsonObject.has("errcode") || jsonObject.has("errmsg") || jsonObject.has("errno")) {
                    Logger.debug("数据合法，返回结果");
                    // The domain that produced valid data is confirmed with ServerManager.
                    ServerManager.confirmServer(serverName, domain);
                    stopped = true;
                    return bodyResp;
                } else {
                    Logger.debug("数据不合法-格式错误，重试请求");
                    canRetry = ServerManager.switchServer(serverName, domain);
                    lastException = "[GtHttp]数据不合法-没有字段data或errcode等信息";
                }
            } catch (Throwable throwable) {
                Logger.debug(throwable);
                // Network errors and status-code errors switch the domain without recording
                // lastException.
                if (throwable instanceof IOException || (throwable.getMessage() != null && throwable.getMessage().startsWith("http response code = "))) {
                    canRetry = ServerManager.switchServer(serverName, domain);
                } else {
                    // A body that is not JSON is retried on another domain. Any other throwable
                    // ends the loop at once.
                    if (throwable instanceof JSONException) {
                        Logger.debug("数据不合法-解析异常，重试请求");
                        canRetry = ServerManager.switchServer(serverName, domain);
                    } else {
                        Logger.debug("请求错误，当前连接中止");
                        canRetry = false;
                        stopped = true;
                    }
                    //gy.as 接口出错时记录错误信息，用于上报
                    if ("gy.as".equals(serverName)) {
                        lastException = throwable.toString();
                    }
                }
            } finally {
                if (!stopped) {
                    Logger.debug(canRetry ? "切换域名成功，重试请求" : "切换域名失败，当前请求中止");
                }
            }
        }

        // A format error recorded at the earlier check is kept for any server name, but only gy.as
        // failures are reported.
        if (!TextUtils.isEmpty(lastException) && "gy.as".equals(serverName)) {
            ReportLogger.reportError("[GtHttp] Exception path = " + path + " | error msg = " + lastException);
        }
        return null;
    }

    /**
     * If submission throws, the runnable never runs and no callback fires. Only the message is
     * logged.
     */
    public void execute2(Runnable runnable) {
        try {
            TaskExecutor.getInstance().execute(runnable);
        } catch (Throwable throwable) {
            Logger.debugMessage(throwable.getLocalizedMessage());
        }
    }

    /**
     * 异步请求加密接口
     */
    public void postAsync(String serverName, final String path, final String bodyString, final ResponseCallback callback) {
        // Passes a null header map, so each call builds a fresh map, and it always applies the
        // shared codec.
        execute2(new Runnable() {
            @Override
            public void run() {
                String bodyResp = postWithRetry(serverName, path, bodyString, null, codec);
                notifyResult(callback, bodyResp);
            }
        });
    }

    /**
     * Both directions return their input unchanged when sg is empty, and return null when the
     * cipher fails.
     */
    private final BodyCodec codec = new BodyCodec() {
        @Override
        public byte[] encode(byte[] data, String sg) {
            if (TextUtils.isEmpty(sg)) {
                return data;
            }

            ByteArrayInputStream inputStream = null;
            CipherInputStream cipherInputStream = null;
            ByteArrayOutputStream outputStream = null;
            try {
                outputStream = new ByteArrayOutputStream();

                inputStream = new ByteArrayInputStream(data);
                // The key comes from the bytes of sg, and decode uses the same derivation, so both
                // sides of one request pair up.
                cipherInputStream = HttpCrypto.wrapCipher(inputStream, KeyUtils.deriveKey(sg.getBytes()), javax.crypto.Cipher.ENCRYPT_MODE);
                byte[] output = new byte[1024];
                // Reads in 1024-byte chunks until -1. The cipher stream emits its final block at
                // end of input, so the whole body is converted.
                for (int i; (i = cipherInputStream.read(output)) != -1; ) {
                    outputStream.write(output, 0, i);
                }
                return outputStream.toByteArray();
            } catch (Throwable throwable) {
                Logger.error(throwable.getLocalizedMessage());
            } finally {
                IoUtils.closeQuietly(cipherInputStream);
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(outputStream);
            }
            return null;
        }

        @Override
        public byte[] decode(byte[] encryptedData, String sg) {
            if (TextUtils.isEmpty(sg)) {
                return encryptedData;
            }

            ByteArrayInputStream bais = null;
            InputStream inputStream = null;
            ByteArrayOutputStream outputStream = null;
            try {
                bais = new ByteArrayInputStream(encryptedData);
                inputStream = HttpCrypto.wrapCipher(bais, KeyUtils.deriveKey(sg.getBytes()), javax.crypto.Cipher.DECRYPT_MODE);
                outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int len; (len = inputStream.read(buffer)) != -1; ) {
                    outputStream.write(buffer, 0, len);
                }
                return outputStream.toByteArray();
            } catch (Throwable throwable) {
                Logger.error(throwable.getLocalizedMessage());
            } finally {
                // Closing the cipher stream first lets it close the wrapped stream too. bais is
                // closed again afterwards in case wrapping failed.
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(outputStream);
                IoUtils.closeQuietly(bais);
            }
            return null;
        }
    };

    /**
     * Exposes the same codec instance, so other callers can encode and decode bodies exactly as
     * this client does.
     */
    public BodyCodec getCodec() {
        return codec;
    }
}
