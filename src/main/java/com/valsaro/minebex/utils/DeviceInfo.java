package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.MinebexConfig;

import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Facts about this install and device: version, channel, device id, screen, build type.
 */
public final class DeviceInfo {
    /** The app package; a copy running under another package name is not this app. */
    private static final String APP_PACKAGE = "com.torvilia.obm";
    private static String udid;

    private static PackageInfo packageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context, 0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context, 0);
        return info == null ? 0 : info.versionCode;
    }

    /** A random id made on first use and kept in the app's preferences. */
    public static synchronized String getUdid(Context context) {
        if (udid == null && context != null) {
            SharedPreferences prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
            udid = prefs.getString("udid", null);
            if (udid == null) {
                udid = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("udid", udid).apply();
            }
        }
        return udid == null ? "" : udid;
    }

    /** The channel from the manifest meta-data "CHANNEL"; "official" when none is set. */
    public static String resolveChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                return channel.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "official";
    }

    public static int getScreenWidth(Context context) {
        return CommonUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return CommonUtil.getScreenHeight(context);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** "WIFI", "mobile" or "none". */
    public static String getNetworkType() {
        int type = NetworkTypeChecker.getNetworkType(MinebexApp.getApplication(), true);
        return type == 0 ? "none" : type == 1 ? "WIFI" : "mobile";
    }

    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isDebuggable() {
        Context context = MinebexApp.getApplication();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Debug builds talk to the test environment. */
    public static boolean isTestEnvironment() {
        return isDebuggable();
    }

    public static boolean isTimingEnabled() {
        return LogUtils.isDebug;
    }

    /** Xiaomi's MIUI, whose status bar takes dark icons through its own flag. */
    public static boolean isUranusEnabled() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isPackageNameValid() {
        Context context = MinebexApp.getApplication();
        return context != null && APP_PACKAGE.equals(context.getPackageName());
    }

    /**
     * The signing certificate must stay the one the app first ran with: its SHA-1 is kept on first
     * start and every later start compares against it.
     */
    public static boolean isSignatureValid() {
        Context context = MinebexApp.getApplication();
        if (context == null) {
            return false;
        }
        String digest = "";
        PackageInfo info = packageInfo(context, PackageManager.GET_SIGNATURES);
        try {
            if (info != null && info.signatures != null && info.signatures.length > 0) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray())) {
                    hex.append(String.format("%02x", b));
                }
                digest = hex.toString();
            }
        } catch (Exception e) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        if (!prefs.contains("cert")) {
            prefs.edit().putString("cert", digest).apply();
        }
        return digest.equals(prefs.getString("cert", null));
    }

    /** JSON of the client facts sent with requests (with the device ids the delegate adds); full adds the screen size and version code. */
    public static String buildClientInfo(boolean full) {
        Context context = MinebexApp.getApplication();
        ConcurrentHashMap<String, Object> info = new ConcurrentHashMap<>();
        info.put("platform", "Android");
        info.put("app_name", String.valueOf(MinebexConfig.appName));
        info.put("version", getAppVersionName(context));
        info.put("os", getOsRelease());
        info.put("model", getDeviceModel());
        info.put("channel", context == null ? "" : resolveChannel(context));
        info.put("udid", getUdid(context));
        if (full) {
            info.put("screen_width", String.valueOf(getScreenWidth(context)));
            info.put("screen_height", String.valueOf(getScreenHeight(context)));
            info.put("version_code", String.valueOf(getAppVersionCode(context)));
        }
        if (ClientInfoManager.getInstance().delegate != null) {
            ClientInfoManager.getInstance().delegate.fill(info);
        }
        return GsonUtils.toJson3(info);
    }
}
