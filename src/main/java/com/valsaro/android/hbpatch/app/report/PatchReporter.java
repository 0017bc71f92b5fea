package com.valsaro.android.hbpatch.app.report;

import java.util.Map;

/**
 * Hands hot-patch events to the listener the app installs at launch.
 */
public final class PatchReporter {

    /**
     * Null until installed; events sent before that are dropped.
     */
    public static EventListener listener;

    public interface EventListener {
        void onEvent(String key, Map<String, Object> map);
    }
}
