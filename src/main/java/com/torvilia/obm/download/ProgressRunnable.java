/*
 * Carries one cumulative byte count and total to the main thread; the listener is read when run,
 * not when created, so a replaced or cleared listener is honoured.
 */
package com.torvilia.obm.download;

final class ProgressRunnable implements Runnable {

    private long total;
    private long downloaded;
    private FileDownloader downloader;

    ProgressRunnable(FileDownloader downloader, long read, long contentLength) {
        this.downloader = downloader;
        downloaded = read;
        total = contentLength;
    }

    @Override
    public final void run() {
        if (downloader.listener != null) {
            downloader.listener.onProgress(downloaded, total);
        }
    }
}
