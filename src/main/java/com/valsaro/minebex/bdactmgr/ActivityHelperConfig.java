/*
 * Reads activity-limit settings from the ActivityHelperConfig object held by ConfigManager, mapped
 * from short JSON keys. Each static getter fetches the config on every call. It falls back to a
 * fixed default when the manager or config is missing or the configured count is zero or negative:
 * 15 and 4 for the overall large and small memory limits, 5 and 4 for weex pages, and 3 and 2 for
 * the detail page.
 */
package com.valsaro.minebex.bdactmgr;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ActivityHelperConfig extends MineBexBaseModel {

    /**
     * 活动统一限制：大内存设备
     */
    @SerializedName("am_l_count")
    public int acitvity_large_max_count;

    /**
     * 活动统一限制：小内存设备
     */
    @SerializedName("am_s_count")
    public int acitvity_small_max_count;

    /**
     * ActivityHelper总开关
     */
    @SerializedName("ah_open")
    public int actvity_helper_open;

    /**
     * 详情页
     */
    @SerializedName("detail_l_count")
    public int detailLargeCount;
    @SerializedName("detail_s_count")
    public int detailSmallCount;

    /**
     * weex
     */
    @SerializedName("weex_l_count")
    public int weexLargeCount;

    @SerializedName("weex_s_count")
    public int weexSmallCount;

    /**
     * Returns true when no config is available, so the switch is on by default; with a config
     * loaded, only a value of exactly 1 turns it on, and 0 or 2 turn it off.
     */
    public static boolean isAHOpen() {
        ConfigManager cm = ConfigManager.getInstance();
        if (cm != null) {
            ActivityHelperConfig config = cm.getConfig(ActivityHelperConfig.class);
            if (config != null) {
                return config.actvity_helper_open == 1;
            }
        }
        return true;
    }

    /**
     * 获取大内存设备
     */
    public static int getMaxLargeCount() {
        // Starts at 0 so a missing config ends in the default; for example an am_l_count of -1 or
        // an absent key both give 15.
        int count = 0;
        ConfigManager cm = ConfigManager.getInstance();
        if (cm != null) {
            ActivityHelperConfig config = cm.getConfig(ActivityHelperConfig.class);
            if (config != null) {
                count = config.acitvity_large_max_count;
            }
        }
        return count > 0 ? count : 15;
    }

    /**
     * 获取小内存设备
     */
    public static int getMaxSmallCount() {
        int count = 0;
        ConfigManager cm = ConfigManager.getInstance();
        if (cm != null) {
            ActivityHelperConfig config = cm.getConfig(ActivityHelperConfig.class);
            if (config != null) {
                count = config.acitvity_small_max_count;
            }
        }
        return count > 0 ? count : 4;
    }

    /**
     * 获取大内存设备:weex
     */
    public static int getWeexLargeCount() {
        int count = 0;
        ConfigManager cm = ConfigManager.getInstance();
        if (cm != null) {
            ActivityHelperConfig config = cm.getConfig(ActivityHelperConfig.class);
            if (config != null) {
                count = config.weexLargeCount;
            }
        }
        // A configured weex_l_count of 7 is returned as is; 0 falls back to 5.
        return count > 0 ? count : 5;
    }

    /**
     * 获取小内存设备：weex
     */
    public static int getWeexSmallCount() {
        int count = 0;
        ConfigManager cm = ConfigManager.getInstance();
        if (cm != null) {
            ActivityHelperConfig config = cm.getConfig(ActivityHelperConfig.class);
            if (config != null) {
                count = config.weexSmallCount;
            }
        }
        return count > 0 ? count : 4;
    }

    /**
     * Detail-page limit for large-memory devices, following the same fallback pattern with a
     * default of 3.
     */
    public static int getDetailLargeCount() {
        int count = 0;
        ConfigManager cm = ConfigManager.getInstance();
        if (cm != null) {
            ActivityHelperConfig config = cm.getConfig(ActivityHelperConfig.class);
            if (config != null) {
                count = config.detailLargeCount;
            }
        }
        return count > 0 ? count : 3;
    }

    /**
     * 获取小内存设备
     */
    public static int getDetailSmallCount() {
        int count = 0;
        ConfigManager cm = ConfigManager.getInstance();
        if (cm != null) {
            ActivityHelperConfig config = cm.getConfig(ActivityHelperConfig.class);
            if (config != null) {
                count = config.detailSmallCount;
            }
        }
        return count > 0 ? count : 2;
    }
}
