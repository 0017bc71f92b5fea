/*
 * Mutable static settings read across the app: names, version values, API method names, URL paths,
 * scheme prefixes, and intents and tag data that other code assigns.
 */
package com.valsaro.minebex;

import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

public final class AppConfig {

    public static String appName = "shopapp";
    public static String packageName = "com.valsaro.minebex";

    public static String appId = "YOUR_BUGLY_APP_ID";

    public static boolean flagU = false;
    public static boolean flagV = false;

    public static String tag = "ShopAppLog";
    public static boolean enableLogging = true;

    public static int m_VersionCode = 462;
    public static String m_VersonName = "7.4.03";
    public static boolean m_VersionOverride = false;

    public static String pushTokenUpdateApi = "minebex.push.token.update";
    public static String statusUrl = "http://status.example/shopapp/status.json";

    public static String showAction = "show";

    public static String martShowPath = "bb/martshow/home";
    public static String productPath = "bb/base/product";
    /**
     * Takes the martShowPath string when the class is initialised; reassigning martShowPath later
     * does not change it.
     */
    public static String homePath = martShowPath;
    public static String checkServerActivityClass = "com.valsaro.minebex.activity.CheckServerWebViewActivity";
    public static String brandName = "ShopApp";
    /**
     * These intents stay null until some code assigns them.
     */
    public static Intent defaultIntent;
    public static Intent secondaryIntent;
    public static Intent tertiaryIntent;

    // 标签接口
    public static String userTagApi = "minebex.user.tag.get";

    public static boolean flagEnabled = false;
    /**
     * Null until assigned.
     */
    public static List<String> tagList;
    public static String tagValue;

    public static String appConfigApi = "minebex.app.config.get";
    public static String appSystemConfigKey = "app_system_config";

    /**
     * Each entry includes the trailing "://", so a check against it must match the full prefix,
     * not a bare scheme name.
     */
    public static String[] schemes = { "http://", "https://", "minebex://", "beidian://", "bbedu://", "beidai://",
            "xshop://","xgroup://","beibeiaction://"};

    public static String recomListApi = "minebex.module.pintuan.recom.list.get";

    /**
     * True only while appName equals "shopapp"; TextUtils.equals also accepts a null appName and
     * then returns false.
     */
    public static boolean isFlagshipApp() {
        return TextUtils.equals(appName, "shopapp");
    }
}
