/*
 * Process-wide loading-dialog settings in one shared instance, read by LoadingDialog in onCreate.
 * A value of -1 for padding or background means the layout default is kept.
 */
package com.valsaro.minebex.views;

/**
 * 供该库外部配置主题的配置
 */
public final class LoadingConfig {

    public int paddingVertical = -1;

    public int paddingHorizontal = -1;

    /**
     * Package-private, so only classes in this package can hide the message text.
     */
    boolean showText = true;

    public int backgroundRes = -1;

    public int textSize = 11;

    /** Message centred in the loading dialog. */
    public boolean centered;

    private LoadingConfig() {
    }

    public static final class ConfigHolder {
        public static final LoadingConfig instance = new LoadingConfig();
    }
}
