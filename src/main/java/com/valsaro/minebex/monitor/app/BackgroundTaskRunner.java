/*
 * Stops a subclass's task when the app goes to background and restarts it on return, driven by
 * AppForegroundEvent and AppBackgroundEvent from EventBus main-thread handlers. Going to
 * background records the time, cancels any waiting delayed restart and calls stopTask. Coming
 * back, if shouldRestart allows, the time spent away is compared with restartDelay. The task
 * restarts at once when enough time has passed; otherwise the remainder is waited out on the
 * computation scheduler. Subclasses supply the task and its settings through the abstract methods.
 */
package com.valsaro.minebex.monitor.app;

import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.model2.AppBackgroundEvent;
import com.valsaro.minebex.model2.AppForegroundEvent;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 依靠{@link AppStateMonitor}对外输出的状态信息，
 * 来控制当应用切换到后台时，停止任务，应用切换到前台时，重启任务。
 */

public abstract class BackgroundTaskRunner {
    /**
     * Set at construction, so a foreground event before any background event measures time since
     * the runner was created.
     */
    private long backgroundStartTime = TimeUtils.currentTimeMillis();

    /**
     * Non-null only while a delayed restart is waiting; the background handler disposes and clears
     * it.
     */
    private Disposable pendingRestart;

    /* backgroud -> foreground */
    public void onEventMainThread(AppForegroundEvent data) {
        // When this is false nothing restarts, while stopTask still runs on every background
        // event.
        if (!shouldRestart()) {
            return;
        }

        long timeSpent = TimeUtils.currentTimeMillis() - backgroundStartTime;
        LogUtils.debug("dbs", "background -> foreground ; consume time：" + timeSpent + "ms in background");

        // Example: restartDelay 30000 ms and 12000 ms away gives a delay of 18000 ms; 30000 ms or
        // more away restarts at once.
        if (timeSpent >= restartDelay()) {
            LogUtils.debug("dbs", "restart " + taskName() + " task right now");
            MinebexLogger.getLogger(taskName()).info("start task");
            restartTask();
        } else {
            LogUtils.debug("dbs", "delay " + (restartDelay() - timeSpent)
                    + "ms restart " + taskName() + " task");
            // The delayed restart is cancelled if the app goes to background again before it
            // fires.
            final BackgroundTaskRunner self = this;
            // The empty Observable completes only after the delay, so restartTask runs on a
            // computation thread, not the main thread. Its exceptions are logged, not rethrown.
            pendingRestart = Observable.empty()
                    .delay(restartDelay() - timeSpent, TimeUnit.MILLISECONDS, Schedulers.computation())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            try {
                                MinebexLogger.getLogger(self.taskName()).info("start task");
                                self.restartTask();
                            } catch (Exception e) {
                                MinebexLogger.getLogger(self.taskName()).error("start task", e);
                            }

                        }
                    }).subscribe();
        }
    }

    /* foreground -> background */
    public void onEventMainThread(AppBackgroundEvent data) {
        // Recorded first so the next foreground event measures from this moment.
        backgroundStartTime = TimeUtils.currentTimeMillis();
        if (pendingRestart != null) {
            pendingRestart.dispose();
            pendingRestart = null;
        }
        LogUtils.debug("dbs", "foreground -> background ; begin to stop task");
        MinebexLogger.getLogger(taskName()).info("stop task");
        stopTask();
    }

    /**
     * 启动任务
     */
    protected abstract void restartTask();

    /**
     * 停止任务
     */
    protected abstract void stopTask();

    protected abstract boolean shouldRestart();

    protected abstract long restartDelay();

    protected abstract String taskName();
}
