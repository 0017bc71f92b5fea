/*
 * Receives download outcomes; FileDownloader posts each call onto the main thread.
 */
package com.torvilia.obm.download;

public interface DownloadListener {
    void onSuccess();

    void onFailure();

    void onProgress(long read, long contentLength);
}
