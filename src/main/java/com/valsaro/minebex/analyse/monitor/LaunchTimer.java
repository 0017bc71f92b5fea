/*
 * Computes launch phase durations from timestamps recorded by step number and reports them once,
 * both as a launch_time event and as JSON through EventDispatcher. Steps 1 to 6 must all be
 * recorded, optional step 7 adds the splash duration, and key 8 holds an accumulated time to
 * subtract rather than a timestamp. report clears the timestamps after a successful report, so a
 * later call returns early until all steps are recorded again.
 */
package com.valsaro.minebex.analyse.monitor;

import androidx.collection.ArrayMap;

import com.minebex.common.analyse.AnalyseManager2;
import com.google.gson.Gson;
import com.valsaro.minebex.analyse.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动时间计算
 */
public final class LaunchTimer {

    private static LaunchTimer instance;
    public boolean finished = false;
    private ArrayMap<Integer, Long> timestamps = new ArrayMap<>();

    public Map params = new HashMap();

    private LaunchTimer() {
    }

    public static LaunchTimer getInstance() {
        if (instance == null) {
            instance = new LaunchTimer();
        }
        return instance;
    }

    public void recordStep(int step) {
        // Recording a step again overwrites its earlier time.
        timestamps.put(step, System.currentTimeMillis());
    }

    public void report() {
        if (finished) return;

        // 条件不符合不需要计算耗时
        boolean completed = true;
        for (int i = 1; i <= 6; i++) {
            completed = timestamps.containsKey(i);
            if (!completed) {
                break;
            }
        }
        // Launches where step 6 comes 1000 ms or more after step 2 are not reported.
        if (!completed || timestamps.get(6) - timestamps.get(2) >= 1000) {
            return;
        }
        // E.g. steps 1 to 5 at 0, 300, 400, 450 and 900 ms with 100 ms removed give total 800,
        // app_create 300, home_create 50 and home_show 450.
        params.put("total", (timestamps.get(5) - timestamps.get(1)) - getRemoveTime());
        params.put("app_create", timestamps.get(2) - timestamps.get(1));
        params.put("home_create", timestamps.get(4) - timestamps.get(3));
        params.put("home_show", timestamps.get(5) - timestamps.get(4));
        params.put("remove_time", getRemoveTime());

        if (timestamps.containsKey(7)) {
            long splashExecTime = timestamps.get(3) - timestamps.get(7);
            params.put("splash_execute", splashExecTime);
        }
        timestamps.clear();

        AnalyseManager2.getTracker().onEventWithParams("launch_time", params);
        // 核心指标同时以JSON转发给回调
        Map hashMap = new HashMap();
        hashMap.put("total", params.get("total"));
        hashMap.put("app_create", params.get("app_create"));
        hashMap.put("home_create", params.get("home_create"));
        hashMap.put("home_show", params.get("home_show"));
        hashMap.put("remove_time", params.get("remove_time"));
        String launch_time = new Gson().toJson(hashMap);
        EventDispatcher.getInstance().onResult("launch_time", launch_time);
    }

    public void addRemoveTime(long time) {
        // Non-positive amounts are ignored, so the amount subtracted from total can only grow.
        if (time <= 0) {
            return;
        }
        long removeTime = timestamps.get(8) == null ? 0 : timestamps.get(8);
        removeTime += time;
        timestamps.put(8, removeTime);
    }

    private long getRemoveTime() {
        if (timestamps.get(8) == null) {
            return 0;
        } else {
            return timestamps.get(8);
        }
    }

    public void iterateParams() {
        for (Object entry : params.entrySet()) {
        }
    }
}
