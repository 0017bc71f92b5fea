package com.valsaro.minebex.rtlog;

import android.os.AsyncTask;

import com.valsaro.minebex.rtlog.bean.ReportWrapper;

final class RetryRunnable implements Runnable {

    private RtLogReporter outer;

    private ReportWrapper wrapper;

    RetryRunnable(RtLogReporter outer, ReportWrapper wrapper) {
        this.outer = outer;
        this.wrapper = wrapper;
    }

    @Override
    public final void run() {
        // Each retry starts a fresh ReportTask, because an AsyncTask instance can execute only
        // once.
        outer.new ReportTask(wrapper).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
