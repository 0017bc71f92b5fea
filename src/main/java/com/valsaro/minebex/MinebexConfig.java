package com.valsaro.minebex;

import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings: library defaults here, the app's own values set by AppBootstrap.initConfigValues
 * and AppLaunchModule. (AppConfig holds an older copy of the defaults.)
 */
public final class MinebexConfig {

    public static String appName = "shopapp";
    public static String packageName = "com.valsaro.minebex";
    /**
     * Empty until the app sets it.
     */
    public static String appIdentifier = "";
    public static String appDomain = "";
    public static String brandName = "ShopApp";
    /** Passed to CrashReport.initCrashReport as the app id. */
    public static String appId = "YOUR_BUGLY_APP_ID";

    public static boolean flagV = false;
    public static boolean logcatEnabled = false;
    public static String logTag = "ShopAppLog";
    /** Restricts the web view fallback of UrlRouter to the app's own hosts. */
    public static boolean enableLogging = true;

    public static int versionCodeValue = 462;
    public static String versionName = "7.4.03";
    /** When true, reports use versionName/versionCodeValue instead of the installed version. */
    public static boolean versionOverride = false;

    public static String appConfigApi = "minebex.app.config.get";
    public static String appSystemConfigKey = "app_system_config";
    public static String pushTokenUpdateApi = "minebex.push.token.update";
    public static String userTagApi = "minebex.user.tag.get";
    public static String recomListApi = "minebex.module.pintuan.recom.list.get";
    public static boolean recommendEnabled = false;
    public static String statusUrl = "http://status.example/shopapp/status.json";
    public static String extraConfig = "";
    public static boolean customized = false;

    public static String mainRoute = "bb/martshow/home";
    /**
     * Copied from mainRoute once, at class load. Changing mainRoute later leaves homeRoute as it
     * was.
     */
    public static String homeRoute = mainRoute;
    public static String orderListRoute = "bb/trade/order_list";
    /**
     * The only final value here. The others can be replaced at start-up.
     */
    public static final String PRODUCT_DETAIL = "obm/product/detail";
    /** Both web and custom schemes are listed here. */
    public static String[] schemes = {"http://", "https://", "minebex://", "beidian://", "bbedu://", "beidai://",
            "xshop://", "xgroup://", "beibeiaction://"};

    /**
     * Null until set. Callers must check it.
     */
    public static List<String> tagList;
    public static ArrayList<String> payPlatforms;

    /**
     * These intents are null until set.
     */
    public static Intent webViewIntent;
    public static Intent persistWebViewIntent;
    public static Intent loginIntent;
    public static boolean loginEnabled = false;
    /**
     * A class name as text, so renaming that class is not caught at compile time.
     */
    public static String checkServerActivityClass = "com.valsaro.minebex.activity.CheckServerWebViewActivity";
    public static boolean webCheckServerPageEnabled = false;

    /** Compares against the literal value of appName, so renaming the app changes the result. */
    public static boolean isMinebexApp() {
        return TextUtils.equals(appName, "shopapp");
    }
}
