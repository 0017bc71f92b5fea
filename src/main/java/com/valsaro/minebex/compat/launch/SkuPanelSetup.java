/*
 * Runs on the view's thread and hands the task to the helper's handler, wrapped in a LaunchMonitor
 * so its run time is recorded.
 */
package com.valsaro.minebex.compat.launch;

public final class SkuPanelSetup implements Runnable {

    private LaunchHelper helper;
    private Runnable task;

    public SkuPanelSetup(LaunchHelper helper, Runnable task) {
        this.helper = helper;
        this.task = task;
    }

    @Override
    public final void run() {
        helper.handler.post(new LaunchMonitor(task));
    }
}
