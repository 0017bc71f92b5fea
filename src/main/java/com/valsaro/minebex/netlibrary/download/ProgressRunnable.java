/*
 * Carries one progress fraction from FileDownloader's writing thread to the main thread, where it
 * calls onProgress on the owner's current listener, if one is set.
 */
package com.valsaro.minebex.netlibrary.download;

final class ProgressRunnable implements Runnable {
    private FileDownloader owner;
    private float progress;

    ProgressRunnable(FileDownloader owner, float progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onProgress(progress);
        }
    }
}
