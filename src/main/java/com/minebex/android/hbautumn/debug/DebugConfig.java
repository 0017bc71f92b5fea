package com.minebex.android.hbautumn.debug;

/**
 * Debug switches of the template engine: with them on, cached layouts and evaluated data are not
 * reused.
 */
public final class DebugConfig {
    /**
     * TemplateChooser.finish reads this: timings are logged only while it is true.
     */
    public static boolean enabled;
    public static boolean isDebug;
}
