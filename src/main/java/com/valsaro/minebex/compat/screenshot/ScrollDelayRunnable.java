/*
 * Posted once the WebView is ready, it queues the first scroll message on the helper's handler
 * after 3.5 seconds.
 */
package com.valsaro.minebex.compat.screenshot;

final class ScrollDelayRunnable implements Runnable {
    private LongScreenshotHelper helper;

    ScrollDelayRunnable(LongScreenshotHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        helper.handler.sendEmptyMessageDelayed(2, 3500);
    }
}
