package com.valsaro.minebex.analyse.monitor;

import android.util.Printer;

/**
 * 主线程Looper日志监听：消息分发开始时延时投递anr上报，结束时取消
 */
public final class LooperMonitor$1 implements Printer {
    @Override
    public final void println(String x) {
        // Each dispatch posts a delayed report. It fires only if the matching Finished line is
        // missing within the timeout.
        if (x.startsWith(">>>>> Dispatching")) {
            AnrWatchdog.getInstance().handler.postDelayed(AnrWatchdog.anrReporter, AnrWatchdog.timeoutMillis);
        }
        if (x.startsWith("<<<<< Finished")) {
            // This cancels every pending report posted for this runnable.
            AnrWatchdog.getInstance().handler.removeCallbacks(AnrWatchdog.anrReporter);
        }
    }
}
