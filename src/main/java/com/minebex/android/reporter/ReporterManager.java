/*
 * Holds the process-wide reporter registry keyed by location and the switch that flush checks.
 * getInstance lazily creates one shared instance. init must run before flushAll because it sets
 * the executor, and it replaces the default-on switch with the stored preference.
 */
package com.minebex.android.reporter;

import android.content.Context;

import com.minebex.android.reporter.support.ReportExecutor;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 官员，管理{@link com.minebex.android.reporter.EventReporter EventReporter}
 */
public final class ReporterManager {
    public Map<String, EventReporter> reporters;

    public ReportExecutor executor;

    private static ReporterManager instance;

    /** 是否上报埋点数据 默认开启 */
    boolean reportEnabled;

    public ReporterManager() {
        reporters = new HashMap<>();
        reportEnabled = true;
    }

    public static synchronized ReporterManager getInstance() {
        if (instance == null) {
            instance = new ReporterManager();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public ReporterManager init(Context context) {
        executor = ReportExecutor.getInstance();
        reportEnabled = PreferenceUtils.getBoolean2(context, "HUOYAN_REPORTER_SWITCH");
        // Returns the shared singleton, which is not necessarily the receiver, since the
        // constructor is public.
        return instance;
    }

    public void flushAll() {
        for (final String key : reporters.keySet()) {
            executor.post2(new Runnable() {
                @Override
                public void run() {
                    // Each key gets its own posted task, so each flush runs later through the
                    // executor and looks up its reporter only when it runs.
                    reporters.get(key).flush();
                }
            });
        }
    }

    /**
     * 开启埋点上报
     *
     * @param context
     */
    public void enable(Context context) {
        if (context != null) {
            PreferenceUtils.putBoolean(context, "HUOYAN_REPORTER_SWITCH", true);
        }
        reportEnabled = true;
    }
}
