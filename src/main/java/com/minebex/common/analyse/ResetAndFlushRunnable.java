/*
 * Handles a rate-limited single event on the analyse thread: it clears the reporting flag, deletes
 * that event, then runs the callback, which starts any pending batch.
 */
package com.minebex.common.analyse;

final class ResetAndFlushRunnable implements Runnable {

    ResetAndFlushRunnable(AnalyseManager.ReportTask task, Runnable runnable) {
        this.task = task;
        this.callback = runnable;
    }

    private AnalyseManager.ReportTask task;

    private Runnable callback;

    @Override
    public final void run() {
        task.outer.reporting = false;
        task.outer.store.deleteEvents(task.events);
        callback.run();
    }
}
