/*
 * Posted by FileDownloader to its main-thread Handler; when run, it calls onError on the owner's
 * current listener, if one is set.
 */
package com.valsaro.minebex.netlibrary.download;

final class ErrorRunnable implements Runnable {
    private FileDownloader owner;

    ErrorRunnable(FileDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onError();
        }
    }
}
