/*
 * Exposes remotely delivered switches as static getters. Each config-backed getter fetches the
 * current HomeConfig from ConfigManager on every call, with no caching, and most fall back to
 * false, 0 or null when the manager or config is missing. syncDomainSwitch copies one switch into
 * shared preferences, and isDomainSwitchEnabled reads only that stored copy, so it reflects the
 * last sync rather than the live config.
 */
package com.torvilia.obm.home;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.List;

public class HomeConfig {

    @SerializedName("show_my_store")
    private int showMyStore = 1;
    @SerializedName("performance_anr")
    private int performanceAnr;
    @SerializedName("performance_anr_time")
    private int performanceAnrTime;
    @SerializedName("web_https_v2")
    private int webHttps;
    @SerializedName("home_guide")
    private int homeGuide = 0;
    @SerializedName("open_host_switch_log")
    private int openHostSwitchLog = 0;

    public static boolean isShowMyStore() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager == null) {
            return false;
        }
        HomeConfig config = configManager.getConfig(HomeConfig.class);
        if (config == null) {
            return false;
        }
        return config.performanceAnr == 1;
    }

    public static int getPerformanceAnrTime() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager == null) {
            return 0;
        }
        HomeConfig config = configManager.getConfig(HomeConfig.class);
        if (config == null) {
            return 0;
        }
        // Scales by 1000: a stored 5 gives 5000, while zero or any negative value gives 0.
        return config.performanceAnrTime > 0 ? config.performanceAnrTime * 1000 : 0;
    }

    public static boolean isWebHttps() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager == null) {
            return false;
        }
        HomeConfig config = configManager.getConfig(HomeConfig.class);
        if (config == null) {
            return false;
        }
        // Only exactly 1 turns the switch on; 0, 2 or any other value reads as off, the same rule
        // the other int switches use.
        return config.webHttps == 1;
    }

    public static boolean isOpenHostSwitchLog() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager == null) {
            return false;
        }
        HomeConfig config = configManager.getConfig(HomeConfig.class);
        if (config == null) {
            return false;
        }
        return config.openHostSwitchLog == 1;
    }

    @SerializedName("app_open_url_black_list")
    private List<String> appOpenUrlBlackList;

    public static List<String> getAppOpenUrlBlackList() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager == null) {
            return null;
        }
        HomeConfig config = configManager.getConfig(HomeConfig.class);
        if (config == null) {
            return null;
        }
        // Can be null when the manager, the config or the list itself is absent, so callers must
        // check before iterating.
        return config.appOpenUrlBlackList;
    }

    @SerializedName("an_check_domain")
    private int anCheckDomain = 0;

    /**
     * Writes only when a config is present; with no manager or config, whatever an earlier sync
     * stored stays in place.
     */
    public static void syncDomainSwitch() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager == null) {
            return;
        }
        HomeConfig config = configManager.getConfig(HomeConfig.class);
        if (config == null) {
            return;
        }
        boolean enableSwitch = config.anCheckDomain == 1;
        // Stored under domain_switch_enable, the same key isDomainSwitchEnabled reads.
        PreferenceUtils.putBoolean(MinebexApp.getAppContext(), "domain_switch_enable", enableSwitch);
    }

    @SerializedName("an_check_response_code")
    private int anCheckResponseCode = 0;

    public static boolean isAnCheckResponseCode() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager == null) {
            return false;
        }
        HomeConfig config = configManager.getConfig(HomeConfig.class);
        if (config == null) {
            return false;
        }
        return config.anCheckResponseCode == 1;
    }

    @SerializedName("upload_glide_info")
    private int uploadGlideInfo = 0;

    public static boolean isUploadGlideInfo() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager == null) {
            return false;
        }
        HomeConfig config = configManager.getConfig(HomeConfig.class);
        if (config == null) {
            return false;
        }
        return config.uploadGlideInfo == 1;
    }

    /**
     * Defaults to false until syncDomainSwitch has stored a value, regardless of what the live
     * config holds.
     */
    public static boolean isDomainSwitchEnabled() {
        return PreferenceUtils.getBoolean(MinebexApp.getAppContext(), "domain_switch_enable", false);
    }

    /**
     * enabled starts at 0 and url at null, which is what getYybSetting's fallback instances carry.
     */
    public static final class YybSetting {
        @SerializedName("enable")
        public int enabled = 0;
        @SerializedName("uri")
        public String url;
    }

    @SerializedName("yyb_setting")
    private YybSetting yybSetting;

    @SerializedName("webp_anim_enable")       //webp动图是否展示动画，默认开启
    private int webpAnimEnable = 1;
    /**
     * Unlike most getters here, a missing manager or config yields true; once a config exists,
     * only the value 1 enables animation.
     */
    public static boolean isWebpAnimEnable() {
        boolean enabled = true;
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager == null) {
            return enabled;
        }
        HomeConfig config = configManager.getConfig(HomeConfig.class);
        if (config == null) {
            return enabled;
        }
        return config.webpAnimEnable == 1;
    }

    /**
     * Never returns null: callers get the config's own object when it has one, so changes to it
     * affect the shared config, and a fresh disabled instance otherwise.
     */
    public static YybSetting getYybSetting() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager == null) {
            return new YybSetting();
        }
        HomeConfig config = configManager.getConfig(HomeConfig.class);
        if (config == null) {
            return new YybSetting();
        }
        YybSetting yybSetting = config.yybSetting;
        if (yybSetting != null) {
            return yybSetting;
        }
        return new YybSetting();
    }

    @SerializedName("web_save_img")
    private int webSaveImg = 0;

    public static boolean isWebSaveImg() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager == null) {
            return false;
        }
        HomeConfig config = configManager.getConfig(HomeConfig.class);
        if (config == null) {
            return false;
        }
        return config.webSaveImg == 1;
    }

    @SerializedName("cart_count_use_im")
    private int cartCountUseIm = 0;

    public static boolean isCartCountUseIm() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager == null) {
            return false;
        }
        HomeConfig config = configManager.getConfig(HomeConfig.class);
        if (config == null) {
            return false;
        }
        return config.cartCountUseIm == 1;
    }


    @SerializedName("show_home_vip_guide")
    private int showHomeVipGuide = 0;


    /**
     * Missing manager gives false, but missing config gives true.
     */
    public static boolean isShowHomeVipGuide() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager == null) {
            return false;
        }

        HomeConfig config = configManager.getConfig(HomeConfig.class);
        if (config == null) {
            return true;      //未下发配置时默认开启
        }

        return config.showHomeVipGuide == 1;
    }
}
