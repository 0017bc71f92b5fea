/*
 * Two executors shared by the app, each created on its first request under the class lock and
 * reused after that.
 */
package com.valsaro.minebex.core;

import android.annotation.TargetApi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {

    /**
     * Pool sizes scale with the processor count, e.g. 4 CPUs give a core size of 5 and a maximum
     * of 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = (CPU_COUNT << 1) + 1;

    private static ThreadPoolExecutor cpuExecutor;
    private static ThreadPoolExecutor boundedExecutor;

    /**
     * Return the Executor for limited mThreads in parallel
     */
    @TargetApi(android.os.Build.VERSION_CODES.GINGERBREAD)
    public static synchronized ExecutorService getBoundedExecutor() {
        if (boundedExecutor == null) {
            // With an unbounded LinkedBlockingDeque, extra threads start only when the queue
            // refuses a task, so the pool runs its 2 core threads, the maximum of 3 is not reached
            // and tasks are rejected only after shutdown.
            boundedExecutor = new ThreadPoolExecutor(
                    2
                    , 3
                    , 5
                    , TimeUnit.SECONDS
                    , new LinkedBlockingDeque<Runnable>()
            );

            boundedExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
        }

        return boundedExecutor;
    }

    /**
     * Return the shared Executor for CPU-bound mThreads
     */
    public static synchronized ExecutorService getCpuExecutor() {
        if (cpuExecutor == null) {
            // Same unbounded queue, so at most CORE_POOL_SIZE threads run; rejections use the
            // executor's default abort policy.
            cpuExecutor = new ThreadPoolExecutor(
                    CORE_POOL_SIZE
                    , MAX_POOL_SIZE
                    , 5
                    , TimeUnit.SECONDS
                    , new LinkedBlockingDeque<Runnable>()
            );
        }

        return cpuExecutor;
    }
}
