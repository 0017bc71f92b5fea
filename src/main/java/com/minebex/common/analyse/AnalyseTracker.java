/*
 * Page lifecycle and event-recording calls for analytics: page start and end by name or activity,
 * and events with optional parameters and location.
 */
package com.minebex.common.analyse;

import android.app.Activity;

import java.util.Map;

public interface AnalyseTracker {

    void onPageStart(String pageName);

    void onPageStartWithParams(String pageName, Map<String, Object> analyseMap);

    void onPageEnd(String pageName);

    void onPageResume(Activity activity);

    void onPagePause(Activity activity);

    void onEvent(String eventType);

    void onEventWithParams(String eventType, Map<String, Object> params);

    void onEventWithLocation(String eventType, Map<String, Object> params, String location);
}
