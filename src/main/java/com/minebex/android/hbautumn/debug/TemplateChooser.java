package com.minebex.android.hbautumn.debug;

import android.os.SystemClock;
import android.util.Log;

/**
 * Times the steps of rendering one template and logs them when debugging is on.
 */
public final class TemplateChooser {

    private static final String TAG = "Autumn";

    /**
     * Call the mark methods in render order with the returned trace, then finish.
     */
    public static SkuSelector start(String templateKey) {
        return new SkuSelector(templateKey);
    }

    public static void markScriptLoaded(SkuSelector trace) {
        trace.mark("script");
    }

    public static void markTemplateRendered(SkuSelector trace) {
        trace.mark("mustache");
    }

    public static void markHtmlParsed(SkuSelector trace) {
        trace.mark("html");
    }

    public static void markModelBuilt(SkuSelector trace) {
        trace.mark("model");
    }

    public static void markViewBuilt(SkuSelector trace) {
        trace.mark("view");
    }

    /**
     * Steps are always recorded; only the log line depends on DebugConfig.enabled.
     */
    public static void finish(SkuSelector trace) {
        if (DebugConfig.enabled) {
            Log.d(TAG, trace.templateKey + " total " + (SystemClock.elapsedRealtime() - trace.startTime) + "ms" + trace.steps);
        }
    }

    /**
     * Timing of one render.
     */
    public static final class SkuSelector {
        final String templateKey;
        /**
         * Monotonic clock, so wall-clock changes do not skew the times.
         */
        final long startTime = SystemClock.elapsedRealtime();
        private long last = startTime;
        final StringBuilder steps = new StringBuilder();

        SkuSelector(String templateKey) {
            this.templateKey = templateKey;
        }

        /**
         * Each step counts from the previous mark or the start: marks at 12ms and 30ms add 12ms
         * and 18ms.
         */
        void mark(String step) {
            long now = SystemClock.elapsedRealtime();
            steps.append(", ").append(step).append(' ').append(now - last).append("ms");
            last = now;
        }
    }
}
