/*
 * Holds a static switch, false when the class loads, which callers read through isEnabled.
 */
package com.valsaro.minebex.config;

public final class ConfigFlag {

    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }
}
