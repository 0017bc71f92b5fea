/*
 * Gson-mapped remote configuration for the home page, read through ConfigManager. The static
 * is...Enabled helpers look up the current HomeConfig and treat exactly 1 as on. Any other value,
 * a null manager or a missing config gives false. getMartTabs returns a fresh list of the
 * configured mart tabs, or a fixed list parsed from embedded JSON when none is configured.
 * getTabIndex searches that list by nameEn.
 */
package com.valsaro.beishop.home;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.beishop.home.home.model.MartTab;

import java.util.ArrayList;
import java.util.List;

public class HomeConfig {
    /**
     * The initializers act as defaults: Gson builds the object through the implicit no-argument
     * constructor, so a key missing from the JSON leaves 1.
     */
    @SerializedName("pdt_fullscreen")
    private int pdtFullscreen = 1;

    @SerializedName("home_page_v4_00")
    private int homePageV4 = 1;

    /* 详情页素材库开关 */
    @SerializedName("product_material_v430")
    private int productMaterialV430 = 1;

    /**
     * Left at 0 when the key is absent.
     */
    @SerializedName("main_update_interval")
    public int mainUpdateInterval;

    @SerializedName("shopkeeper_price_enable")
    private int shopkeeperPriceEnable = 1;

    /**
     * Null when the key is absent; getMartTabs then falls back to its built-in list.
     */
    @SerializedName("mart_categorise_new_v1")
    private List<MartTab> martCategories;

    /**
     * 是否展示小助手入口
     */
    @SerializedName("enable_promotion_helper")
    private int enablePromotionHelper;

    @SerializedName("enable_red_packet_rain")
    private int enableRedPacketRain;

    @SerializedName("promotion_helper_banner_enable")
    private int promotionHelperBannerEnable;

    /**
     * 返回配置的Tabs，配置缺失时返回默认的Tabs
     */
    public final List<MartTab> getMartTabs() {
        // A fresh list on every call, so callers can modify the result without changing the
        // config.
        List<MartTab> tabs = new ArrayList<>();
        if (martCategories != null) {
            tabs.addAll(martCategories);
        } else {// 如果Config找不到就用默认的兜底
            // The fallback JSON holds 11 tabs and is parsed again on every call.
            tabs.addAll(GsonUtils.<List<MartTab>>fromJsonType("[{\"name\":\"今日特卖\",\"name_en\":\"mart_home\"},{\"name\":\"居家\",\"name_en\":\"life\"},{\"name\":\"服饰\",\"name_en\":\"dress\"},{\"name\":\"生鲜\",\"name_en\":\"fruit\"},{\"name\":\"美食\",\"name_en\":\"food\"},{\"name\":\"美妆\",\"name_en\":\"makeups\"},{\"name\":\"母婴\",\"name_en\":\"baby\"},{\"name\":\"数码\",\"name_en\":\"digit\"},{\"name\":\"生活玩乐\",\"name_en\":\"play_and_life\"},{\"name\":\"最后疯抢\",\"name_en\":\"final_sale\"},{\"name\":\"好物周边\",\"name_en\":\"bdzb\"}]", new TypeToken<List<MartTab>>() {
            }.getType()));
        }
        return tabs;
    }

    /**
     * Rebuilds the tab list on each call and returns the first index whose nameEn matches,
     * skipping null entries, or -1 if none match. Example: with the fallback list, "life" gives 1.
     */
    public final int getTabIndex(final String nameEn) {
        List<MartTab> tabs = getMartTabs();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i) != null && TextUtils.equals(tabs.get(i).nameEn, nameEn)) {
                return i;
            }
        }
        return -1;
    }

    public final int getNewItemsIndex() {
        // The fallback list has no "new_items" tab, so this returns -1 unless the configured tabs
        // include one.
        return getTabIndex("new_items");
    }

    public static boolean isPdtFullscreen() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            HomeConfig config = configManager.getConfig(HomeConfig.class);
            if (config != null) {
                // A missing config returns false, while a config without this key keeps the field
                // default of 1 and returns true.
                return config.pdtFullscreen == 1;
            }
        }
        return false;
    }


    public static boolean isPromotionHelperEnabled() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            HomeConfig config = configManager.getConfig(HomeConfig.class);
            if (config != null) {
                // enablePromotionHelper has no initializer, so a config without this key gives 0
                // and false.
                return config.enablePromotionHelper == 1;
            }
        }
        return false;
    }

    public static boolean isRedPacketRainEnabled() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            HomeConfig config = configManager.getConfig(HomeConfig.class);
            if (config != null) {
                return config.enableRedPacketRain == 1;
            }
        }
        return false;
    }

    public static boolean isPromotionHelperBannerEnabled() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            HomeConfig config = configManager.getConfig(HomeConfig.class);
            if (config != null) {
                return config.promotionHelperBannerEnable == 1;
            }
        }
        return false;
    }
}
