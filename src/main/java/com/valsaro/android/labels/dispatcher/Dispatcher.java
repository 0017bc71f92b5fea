/*
 * Keeps one process-wide thread pool that callers reach through get() to run work off the calling
 * thread. Core size is processors + 1 and the maximum is twice that plus one, so with 4 processors
 * it is 5 core and (5 << 1) + 1 = 11 threads. Tasks wait in a deque that holds at most 128, and
 * threads beyond the core count start only once that deque is full.
 */
package com.valsaro.android.labels.dispatcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * dispatch tasks to subthread pool.
 */
public class Dispatcher {
    private static final long KEEP_ALIVE_TIME = 1;

    private static final int PROCESSOR_NUMBERS = Runtime.getRuntime().availableProcessors();

    private static final int CORE_THREAD_NUMBERS = PROCESSOR_NUMBERS + 1;

    private static final int MAX_THREAD_NUMBERS = (CORE_THREAD_NUMBERS << 1) + 1;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private AtomicLong counter = new AtomicLong();

        @Override
        public final Thread newThread(final Runnable r) {
            final Runnable proxy = new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } catch (Throwable e) {
                        // eat the exception
                        e.getMessage();
                    }
                }
            };

            Thread thread = new Thread(proxy);
            // Daemon threads do not keep the process alive when other threads finish.
            thread.setDaemon(true);
            thread.setName("daemon-" + counter.incrementAndGet());

            return thread;
        }
    };
    /**
     * When 128 tasks are waiting and all 11 threads are busy, the executor's default abort policy
     * rejects a new task with RejectedExecutionException.
     */
    private static final ExecutorService EXECUTOR = new ThreadPoolExecutor(
            CORE_THREAD_NUMBERS, MAX_THREAD_NUMBERS, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(128), THREAD_FACTORY);

    public static ExecutorService get() {
        return EXECUTOR;
    }
}
