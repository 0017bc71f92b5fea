/*
 * Process-wide theme settings held in one shared instance. A value of -1 in a padding or
 * background field marks it unset.
 */
package com.valsaro.minebex.views;

/**
 * 供该库外部配置主题的配置
 */
public final class ThemeConfig {

    public int paddingVertical = -1;

    public int paddingHorizontal = -1;

    public boolean showText = false;

    public int backgroundRes = -1;

    public int textSize = 11;

    private ThemeConfig() {
    }

    public static final class ConfigHolder {
        /**
         * Created on first use of the holder class, which the JVM initialises lazily.
         */
        public static final ThemeConfig instance = new ThemeConfig();
    }
}
