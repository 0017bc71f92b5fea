package com.valsaro.minebex.rtlog;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A single background HandlerThread shared by all rtlog work. Posted tasks run one at a time in
 * due-time order.
 */
final class Scheduler {

    private static final Scheduler INSTANCE = new Scheduler();

    private final Handler handler;

    static Scheduler getInstance() {
        return INSTANCE;
    }

    private Scheduler() {
        final HandlerThread thread = new HandlerThread("RtLogThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    final synchronized void postDelayed(Runnable r, long delay) {
        // Each task is wrapped so that a throwing task cannot end the looper thread and stop later
        // tasks.
        handler.postDelayed(new SafeRunnable(r), delay);
    }

    final static class SafeRunnable implements Runnable {

        private final Runnable task;

        SafeRunnable(final Runnable task) {
            this.task = task;
        }

        @Override
        public final void run() {
            try {

                task.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
