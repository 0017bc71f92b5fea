/*
 * Posts the manager's pending reportBatch call to the analyse thread and clears it, so a queued
 * batch starts after the current upload succeeds.
 */
package com.minebex.common.analyse;

final class FlushPendingRunnable implements Runnable {
    FlushPendingRunnable(AnalyseManager.ReportTask task) {
        this.task = task;
    }

    private AnalyseManager.ReportTask task;

    @Override
    public final void run() {
        if (task.outer.pendingFlush != null) {
            AnalyseExecutor.getInstance().post3(task.outer.pendingFlush);
            task.outer.pendingFlush = null;
        }
    }
}
