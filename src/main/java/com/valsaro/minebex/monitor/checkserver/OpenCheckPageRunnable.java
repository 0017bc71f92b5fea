/*
 * Calls CheckServerManager.showCheckPage; checkServerStatus posts it to the UI thread.
 */
package com.valsaro.minebex.monitor.checkserver;

final class OpenCheckPageRunnable implements Runnable {

    OpenCheckPageRunnable() {
    }

    @Override
    public void run() {
        CheckServerManager.showCheckPage();
    }
}
