/*
 * Forwards app analytics calls to an AnalyseManager. Event recording, activity counting and
 * flushing are deferred to runnables handed to the AnalyseExecutor's post3. Click events that
 * carry item_track_data are also sent at once to RtLogTracker on the caller's thread. The page and
 * click helpers wrap their arguments in a HashMap and pass them to onEventWithLocation, which
 * drops empty event types. The worker and tracker fields must be assigned before any event method
 * runs, and a static CountProvider supplies getCount.
 */
package com.minebex.common.analyse;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.analyse.listener.StopEventTypeProvider;
import com.valsaro.minebex.rtlog.RtLogTracker;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public final class AnalyseManager2 implements AnalyseTracker {

    private static AnalyseManager2 instance;
    private static CountProvider countProvider;
    public static boolean reportEnabled = true;
    public static int maxEvents = 100;

    public AnalyseExecutor worker;
    public AnalyseManager tracker;
    public boolean switchOn = false;

    public synchronized static AnalyseManager2 getInstance() {
        if (instance == null) {
            instance = new AnalyseManager2();
        }
        return instance;
    }

    /**
     * Returns the singleton only after getInstance has created it; before that the result is null.
     */
    public static AnalyseTracker getTracker() {
        return instance;
    }

    public final void setConfig(EventReportListener config) {
        this.tracker.eventListener = config;
    }

    public final EventReportListener getConfig() {
        return this.tracker.eventListener;
    }

    @Override
    public final void onPageResume(final Activity activity) {
        this.worker.post3(new Runnable() {
            @Override
            public final void run() {
                tracker.trackActivity(activity);
            }
        });
    }

    @Override
    public final void onPagePause(final Activity activity) {
        this.worker.post3(new Runnable() {
            @Override
            public final void run() {
                // The count drops on every pause, and pageListener is cleared either way. Only the
                // pause that takes the count to zero, for example from 1 to 0, records a stop
                // event.
                tracker.activityCount--;
                tracker.pageListener = null;
                if (tracker.activityCount == 0) {
                    // An activity implementing StopEventTypeProvider with a non-empty type records
                    // sys_out with that type under "type" and returns before sys_stop; an empty or
                    // null type falls back to sys_stop.
                    if (activity instanceof StopEventTypeProvider) {
                        String stopEventType = ((StopEventTypeProvider) activity).stopEventType();
                        if (!TextUtils.isEmpty(stopEventType)) {
                            Map<String, Object> map = new HashMap();
                            map.put("type", stopEventType);
                            tracker.recordEvent("sys_out", map, null);
                            return;
                        }
                    }
                    tracker.recordEvent("sys_stop", null, null);
                }
            }
        });
    }

    /**
     * Runs synchronously before the event is queued. It sends only for event_click or ad_click
     * whose item_track_data is a String; any other value type or a null map sends nothing.
     */
    private static void reportItemTrack(String eventType, Map<String, Object> map) {
        if (map != null) {
            if ("event_click".equals(eventType) || "ad_click".equals(eventType)) {
                Object trackData = map.get("item_track_data");
                if (trackData instanceof String) {
                    RtLogTracker.InstanceHolder.getInstance().track(eventType, trackData.toString());
                }
            }
        }
    }

    @Override
    public final void onEventWithParams(String eventType, Map<String, Object> map) {
        onEventWithLocation(eventType, map, null);
    }

    @Override
    public final void onEventWithLocation(final String eventType, final Map<String, Object> map, final String location) {
        // A null or empty event type is dropped before anything is tracked or queued. The map is
        // captured as passed, so later changes by the caller show up in the recorded event.
        if (!TextUtils.isEmpty(eventType)) {
            reportItemTrack(eventType, map);
            this.worker.post3(new Runnable() {
                @Override
                public final void run() {
                    tracker.recordEvent(eventType, map, location);
                }
            });
        }
    }

    @Override
    public final void onEvent(String page) {
        // Records a page_start event whose only parameter is the page under "page".
        Map hashMap = new HashMap();
        hashMap.put("page", page);
        onEventWithLocation("page_start", hashMap, null);
    }

    @Override
    public final void onPageStart(String page) {
        // Records a page_end event with the page under "page".
        Map hashMap = new HashMap();
        hashMap.put("page", page);
        onEventWithLocation("page_end", hashMap, null);
    }

    @Override
    public final void onPageStartWithParams(String eventName, Map<String, Object> map) {
        // Caller parameters are merged after e_name, so a caller key "e_name" overrides eventName.
        // The result goes out as event_click and so may also reach RtLogTracker.
        Map hashMap = new HashMap();
        hashMap.put("e_name", eventName);
        if (map != null) {
            hashMap.putAll(map);
        }
        onEventWithLocation("event_click", hashMap, null);
    }


    @Override
    public final void onPageEnd(String page) {
        // Bypasses the worker and calls the hook directly on the caller's thread, skipping an
        // empty page or an unset hook.
        if (!TextUtils.isEmpty(page) && tracker.hookProvider != null) {
            tracker.hookProvider.onEvent(page);
        }
    }

    public final void flush() {
        this.worker.post3(new Runnable() {
            @Override
            public final void run() {
                tracker.flushIfEnabled();
            }
        });
    }

    public static void setCountProvider(CountProvider countProvider) {
        AnalyseManager2.countProvider = countProvider;
    }

    /**
     * Returns 0 when no CountProvider has been set.
     */
    public static int getCount() {
        return countProvider != null ? countProvider.getCount() : 0;
    }

    /**
     * A null context still turns switchOn on but persists nothing under ANALYZER_REPORTER_SWITCH.
     */
    public final void enableReport(Context context) {
        if (context != null) {
            PreferenceUtils.putBoolean(context, "ANALYZER_REPORTER_SWITCH", true);
        }
        this.switchOn = true;
    }
}
