/*
 * Provides one process-wide background HandlerThread named "report" that runs posted tasks one at
 * a time, in the order they were posted. The Handler is bound to the thread's looper on the first
 * post. Each task is wrapped in SafeRunnable, so a thrown Throwable is printed instead of ending
 * the looper thread and stopping the tasks queued after it.
 */
package com.minebex.android.reporter.support;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public final class ReportExecutor {

    private static final ReportExecutor instance = new ReportExecutor();
    private final HandlerThread thread;
    private Handler handler;

    public static ReportExecutor getInstance() {
        return instance;
    }

    private ReportExecutor() {
        thread = new HandlerThread("report", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
    }

    /**
     * Synchronized so that concurrent first posts create only one Handler.
     */
    private synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public synchronized final void post2(Runnable command) {
        getHandler().post(new SafeRunnable(command));
    }

    static final class SafeRunnable implements Runnable {
        private final Runnable task;

        SafeRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public final void run() {
            try {
                task.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
