/*
 * Runs a task and records how long it took in LaunchTimer's params map, under the task's simple
 * class name. Any Throwable from the task is printed and swallowed, so a failing step neither
 * stops the caller nor gets timed.
 */
package com.valsaro.minebex.compat.launch;

import android.text.TextUtils;

import com.valsaro.minebex.analyse.monitor.LaunchTimer;
import com.valsaro.minebex.utils.LogUtils;

public final class LaunchMonitor implements Runnable {

    private Runnable task;

    public LaunchMonitor(Runnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            LogUtils.debug(task.getClass().getSimpleName(), "launch_monitor start ");
            long startTime = System.currentTimeMillis();
            task.run();
            long endTime = System.currentTimeMillis();
            String simpleName = task.getClass().getSimpleName();
            LogUtils.debug(task.getClass().getSimpleName(), "launch_monitor runTime :" + String.valueOf(endTime - startTime));
            LaunchTimer instance = LaunchTimer.getInstance();
            long runTime = endTime - startTime;
            // Only the first run of each class name is stored, and anonymous classes with an empty
            // simple name are not stored; for example, a start of 1000 and an end of 1045 stores
            // 45.
            if (!TextUtils.isEmpty(simpleName) && !instance.params.containsKey(simpleName)) {
                instance.params.put(simpleName, runTime);
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
    }
}
