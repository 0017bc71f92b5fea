/*
 * Holds Weex switches and operating settings that Gson fills from the JSON keys named in each
 * @SerializedName. The int switches treat 1 as on, and the initializers give the defaults for keys
 * that are absent. The static accessors read the current instance from ConfigManager2. When no
 * instance is available, they return fixed values that match the field defaults.
 */
package com.valsaro.minebex.weex;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager2;

/**
 * 开关控制与运营配置
 */
public class WeexConfig {

    //weex强制降级开关
    @SerializedName("weex_fallback_enabled_global")
    public int mDisableWeex = 0;

    @SerializedName("perf_apd_log_enable")
    public int mLogEnable = 1;

    @SerializedName("weex_snapshot_clean")
    public int mCleanSnapshot = 0;

    @SerializedName("weex_cache_disabled")
    public int mDisableCache;

    @SerializedName("weex_snapshot_delay")
    public int mPostDelay = 100;

    @SerializedName("weex_minebex_slider_enable")
    public int mUseAppSlider = 1;

    @SerializedName("weex_minebex_text_enable")
    public int mUseAppText = 1;

    @SerializedName("disable_weex_naked_url")
    public boolean mDisableWeexNakedUrl;

    @SerializedName("weex_js_bundle_banner")
    public String mWeexJsBundleBanner;


    /**
     * Only the exact value 1 turns the app slider on, so 0 or 2 both turn it off. A missing config
     * counts as on.
     */
    public static boolean useAppSlider() {
        WeexConfig config = ConfigManager2.getInstance().getConfig(WeexConfig.class);
        if (config != null) {
            return config.mUseAppSlider == 1;
        }
        return true;
    }

    public static boolean useAppText() {
        WeexConfig config = ConfigManager2.getInstance().getConfig(WeexConfig.class);
        if (config != null) {
            return config.mUseAppText == 1;
        }
        return true;
    }

    public static boolean disableWeexNakedUrl() {
        WeexConfig config = ConfigManager2.getInstance().getConfig(WeexConfig.class);
        if (config != null) {
            return config.mDisableWeexNakedUrl;
        }
        return false;
    }

    /**
     * A missing config gives an empty string, but a loaded config returns the field as it is, and
     * the field has no initializer.
     */
    public static String getWeexJsBundleBanner() {
        WeexConfig config = ConfigManager2.getInstance().getConfig(WeexConfig.class);
        if (config != null) {
            return config.mWeexJsBundleBanner;
        }
        return "";
    }
}
