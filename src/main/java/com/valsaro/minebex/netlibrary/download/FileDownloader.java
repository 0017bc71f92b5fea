/*
 * Downloads a URL to a local file path with OkHttp and reports the outcome to a DownloadListener
 * on the Android main thread. download() enqueues an asynchronous call. Its callback runs on an
 * OkHttp thread, streams the body into the file through writeFile, and posts ProgressRunnable,
 * StartRunnable or ErrorRunnable instances to mainHandler. Those runnables read the
 * package-private listener field when they run, so they reach whichever listener the latest
 * download() call stored. A completed write ends with onStart, queued after every onProgress for
 * that file. An HTTP error status, a transport failure or a write failure ends with onError.
 */
package com.valsaro.minebex.netlibrary.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FileDownloader {

    public static boolean verbose = false;

    private OkHttpClient client;
    private Call call;
    DownloadListener listener;
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread and not on
     * OkHttp's callback thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileDownloader() {
        // A connect attempt gives up after 30 seconds, and each read waits at most 60 seconds for
        // data; this limits stalls between chunks, not the length of the whole download.
        client = new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).build();
    }

    /**
     * 下载文件
     */
    public final void download(String url, final String path, DownloadListener listener) {
        // Stored before enqueueing so this call's runnables can find it; a later download() on the
        // same instance replaces it for runnables that are still pending.
        this.listener = listener;
        final Request request = new Request.Builder().url(url).build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                ex.printStackTrace();
                mainHandler.post(new ErrorRunnable(FileDownloader.this));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx statuses are written; a 404, for example, posts onError without calling
                // writeFile.
                if (response.isSuccessful()) {
                    boolean flag = writeFile(response.body(), path);
                    if (flag) {
                        mainHandler.post(new StartRunnable(FileDownloader.this));
                    } else {
                        mainHandler.post(new ErrorRunnable(FileDownloader.this));
                    }

                } else {
                    mainHandler.post(new ErrorRunnable(FileDownloader.this));
                }
                // The body is closed here after either outcome, so the connection is released even
                // when writeFile was never called.
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            }
        });
    }

    private boolean writeFile(ResponseBody body, String path) {
        try {
            File file = new File(path);
            // An existing file at the path is removed before FileOutputStream creates it again.
            if (file.exists()){
                file.delete();
            }
            byte[] buf = new byte[4096];
            // contentLength is the size the server declared, used as the progress denominator;
            // 2048 bytes received of 8192 reports 0.25.
            long total = body.contentLength();
            InputStream inputStream = null;
            OutputStream out = null;
            try {
                long sum = 0;
                inputStream = body.byteStream();
                out = new FileOutputStream(file);
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    sum += len;
                    // One post per chunk of up to 4096 bytes, so an 8192-byte body read in full
                    // chunks reports 0.5 and then 1.0.
                    mainHandler.post(new ProgressRunnable(this, (float)sum / total));
                }
                out.flush();
                // The finally block still runs after this return; if closing either stream throws,
                // that IOException replaces the return and the outer catch turns it into false.
                return true;
            } catch (IOException e) {
                // A read or write failure mid-stream returns false, and the bytes written so far
                // stay in the file.
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (out != null) {
                    out.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Every callback is delivered on the main thread through mainHandler; onStart fires after the
     * file has been fully written, not when the transfer begins.
     */
    public interface DownloadListener {
        void onStart();

        void onProgress(float progress);

        void onError();
    }
}
