/*
 * Downloads a URL to a local file with a blocking OkHttp call, reporting percent progress while
 * the body is copied, and asks the media scanner to index the file once the download succeeds.
 * downloadVideo owns the request and the response. writeResponseToFile does the copying and turns
 * every I/O failure into false.
 */
package com.valsaro.beishop.bdbase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valsaro.minebex.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class MediaCallbacks {
    public interface MediaCallback {
        void onProgress(int progress);
    }

    public static boolean downloadVideo(Context context, String url, String savePath, final MediaCallback callback) {
        // A new client is built for each call, with a 30-second connect timeout and a 60-second
        // read timeout.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        boolean result;
        try {
            // execute() blocks the calling thread until the response headers arrive.
            Response response = call.execute();
            if (response.isSuccessful()) {
                LogUtils.debug("InsertVideoUtils", "server contacted and has file");
                result = writeResponseToFile(response.body(), savePath, callback);
                LogUtils.debug("InsertVideoUtils", "file download was a success? " + result);
            } else {
                LogUtils.debug("InsertVideoUtils", "server contact failed");
                result = false;
            }
            LogUtils.debug("InsertVideoUtils", "savePath = " + savePath);
            // The body is closed whether or not the status was successful; an IOException from
            // execute skips this and returns false.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        // The scan broadcast is sent only for a finished download and a non-null context.
        if (result && context != null) {
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(savePath))));
        }
        return result;
    }

    private static boolean writeResponseToFile(ResponseBody body, String path, MediaCallback callback) {
        try {
            File futureFile = new File(path);
            // Any existing file at the path is removed before writing.
            if (futureFile.exists()) {
                futureFile.delete();
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                int count = -1;
                long current = 0L;
                byte[] data = new byte[4096];
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureFile);
                long fileSize = body.contentLength();
                while ((count = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, count);
                    if (callback != null) {
                        current += count;
                        // Example: after 2048 of 8192 bytes, (2048 / 8192f) × 100 gives 25.
                        callback.onProgress((int) ((current / (float) fileSize) * 100));
                    }
                }
                outputStream.flush();
                return true;
            } catch (IOException ex) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException ex) {
        }
        return false;
    }
}
