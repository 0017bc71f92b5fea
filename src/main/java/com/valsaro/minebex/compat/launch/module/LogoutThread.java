/*
 * Shuts down MsgServiceManager on a separate thread, started by LogoutCallback.logout.
 */
package com.valsaro.minebex.compat.launch.module;

import com.valsaro.minebex.im.MsgServiceManager;

final class LogoutThread extends Thread {

    private LogoutCallback callback;

    LogoutThread(LogoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // No Runnable is passed to this thread's constructor, so super.run() does nothing before
        // the shutdown.
        super.run();
        MsgServiceManager.getInstance().shutdown();
    }
}
