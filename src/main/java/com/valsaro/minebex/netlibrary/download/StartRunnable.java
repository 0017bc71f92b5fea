/*
 * Posted by FileDownloader after a successful file write; when run on the main thread, it calls
 * onStart on the owner's listener, if one is set.
 */
package com.valsaro.minebex.netlibrary.download;

final class StartRunnable implements Runnable {
    private FileDownloader owner;

    StartRunnable(FileDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onStart();
        }
    }
}
