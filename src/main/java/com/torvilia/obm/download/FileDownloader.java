/*
 * Downloads a url into a local file with OkHttp. download enqueues an asynchronous call, and its
 * callback, on an OkHttp worker thread, streams a successful body to disk through writeBody, which
 * posts a ProgressRunnable after each chunk. Success and failure are then posted through the same
 * main-looper Handler, so the listener hears everything on the main thread in posting order. The
 * listener and call fields hold only the latest download, so a second download sends a
 * still-running call's callbacks to the new listener, and cancel reaches only the newest call.
 */
package com.torvilia.obm.download;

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

    private OkHttpClient client;
    /**
     * Because posts run in FIFO order, every progress callback for a body reaches the listener
     * before that body's success callback.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private Call call;
    /**
     * Package-private so ProgressRunnable can read it when it runs; every callback checks it for
     * null first.
     */
    DownloadListener listener;

    public FileDownloader() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS);
        client = builder.build();
    }

    /**
     * A malformed url makes Request.Builder.url throw here, on the caller's thread, before
     * anything is enqueued or reported.
     */
    public final void download(String url, final String path, DownloadListener listener) {
        this.listener = listener;
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        call = client.newCall(builder.build());
        final FileDownloader downloader = this;
        call.enqueue(new Callback() {
            // A network failure prints the stack trace and reports onFailure to the listener.
            @Override
            public final void onFailure(Call call, IOException e) {
                e.printStackTrace();
                downloader.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (downloader.listener != null) {
                            downloader.listener.onFailure();
                        }
                    }
                });
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status reports failure without creating or touching the target file.
                if (response.isSuccessful()) {
                    // The whole body is written on the OkHttp callback thread, so disk and network
                    // reads never block the main thread.
                    if (downloader.writeBody(response.body(), path)) {
                        final FileDownloader target = downloader;
                        downloader.mainHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (target.listener != null) {
                                    target.listener.onSuccess();
                                }
                            }
                        });
                    } else {
                        downloader.mainHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (downloader.listener != null) {
                                    downloader.listener.onFailure();
                                }
                            }
                        });
                    }
                } else {
                    downloader.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (downloader.listener != null) {
                                downloader.listener.onFailure();
                            }
                        }
                    });
                }
                // Closes the body after every outcome, including a rejected status, so the
                // connection is released.
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            }
        });
    }

    /**
     * Does nothing before the first download; a cancelled call ends in onFailure, through OkHttp's
     * failure callback or a read error inside writeBody.
     */
    public final void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    final boolean writeBody(ResponseBody body, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] fileReader = new byte[4096];

            long read = 0;
            long fileSizeDownloaded = 0;
            // OkHttp gives -1 when the length is unknown, and that value is passed unchanged as
            // onProgress's total.
            long contentLength = body.contentLength();

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);

            while (true) {
                read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, (int) read);

                // Running total: a 10000-byte body whose reads each fill the buffer reports 4096,
                // 8192, then 10000.
                fileSizeDownloaded += read;

                mainHandler.post(new ProgressRunnable(this, fileSizeDownloaded, contentLength));
            }

            outputStream.flush();

            return true;
        } catch (IOException e) {
            // Any open, read or write error gives false, which download reports as failure.
            return false;
        } finally {
            // a failed close turns the result into a failure
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                return false;
            }
        }
    }
}
