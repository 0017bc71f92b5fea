/*
 * Sends log lines as "log" events on the "marvin3" topic through ReporterManager. A line passes
 * only if server reporting is enabled and its priority is at least DEBUG; DEBUG and INFO also need
 * track reporting on. It is then packed into a map with content, timestamp, level, tag and session
 * id, and queued on the reporter's executor.
 */
package com.valsaro.minebex.monitor.xlog;

import android.text.TextUtils;
import android.util.Log;

import com.minebex.android.reporter.ReporterManager;
import com.minebex.android.reporter.ReportEventTask;
import com.minebex.log.printer.LogPrinter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.monitor.UuidHolder;
import com.valsaro.minebex.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Xlog上报到服务器
 */
public final class XlogReporter extends LogPrinter {
    @Override
    public void log(int priority, String tag, String msg) {
        ConfigManager2 config = ConfigManager2.getInstance();
        // With no loaded config this gate passes, so lines are reported until a config arrives
        // whose openXlogServerReport is not 1.
        if (config.config != null && config.config.openXlogServerReport != 1)
            return;

        if (priority < Log.DEBUG)
            return;

        if (priority == Log.INFO && !ConfigManager2.getInstance().isOpenXlogTrackReport()) {
            return;
        }

        if (priority == Log.DEBUG && !ConfigManager2.getInstance().isOpenXlogTrackReport()) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("content", msg);
        map.put("timestamp", System.currentTimeMillis());
        map.put("tag", "event");
        // Levels map as ERROR to ERRR, WARN to WARN, INFO to TRACK, and DEBUG or ASSERT to INFO.
        if (priority == Log.ERROR) {
            map.put("level", "ERRR");
        } else if (priority == Log.WARN) {
            map.put("level", "WARN");
        } else if (priority == Log.INFO) {
            map.put("level", "TRACK");
        } else {
            map.put("level", "INFO");
        }
        // Replaces the "tag" value written above, so the report carries the caller's tag.
        map.put("tag", tag);
        map.put("session_id", UuidHolder.getUuid());
        map.put("module", "");

        LogUtils.debug("XLogReporter", "tag: " + tag
                + "; logLevel:" + map.get("level") + "; report ------------- + msg:" + msg + "；sessionid:" + map.get("session_id"));

        ReporterManager reporter = ReporterManager.getInstance().init(MinebexApp.getApplication());
        String eventId = "log";
        String topic = "marvin3";
        if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(topic)) {
            reporter.executor.post2(new ReportEventTask(reporter, topic, eventId, map));
        }

        // Error lines also trigger ReporterManager.flushAll right after being queued.
        if (priority == Log.ERROR) {
            ReporterManager.getInstance().flushAll();
        }
    }
}
