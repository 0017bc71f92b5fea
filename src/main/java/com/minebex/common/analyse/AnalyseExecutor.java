/*
 * Provides a single "analyse" HandlerThread with priority 10, started when the class loads. Tasks
 * posted through post3 run one by one on it, in post order. AnalyseManager's reset-and-flush
 * runnables and its pending retries run here. SafeRunnable prints any failure and swallows it, so
 * the looper keeps serving later tasks.
 */
package com.minebex.common.analyse;

import android.os.Handler;
import android.os.HandlerThread;

public final class AnalyseExecutor {
    private static final AnalyseExecutor instance = new AnalyseExecutor();
    private final HandlerThread thread;
    private Handler handler;

    public static AnalyseExecutor getInstance() {
        return instance;
    }

    private AnalyseExecutor() {
        thread = new HandlerThread("analyse", 10);
        thread.start();
    }

    /**
     * Bound lazily to the looper of the already started thread, under the lock.
     */
    private synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(thread.getLooper());
        }

        return handler;
    }

    public synchronized final void post3(Runnable command) {
        getHandler().post(new SafeRunnable(command));
    }

    static final class SafeRunnable implements Runnable {
        SafeRunnable(Runnable task) {
            this.task = task;
        }

        private final Runnable task;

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
