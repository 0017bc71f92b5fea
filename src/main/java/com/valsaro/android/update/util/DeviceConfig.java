package com.valsaro.android.update.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Device and app values sent with the update check.
 */
public class DeviceConfig {

    /**
     * Both stay null until their setters run, and the getters return null before that.
     */
    private static String sChannel;
    private static String sUdid;

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    /**
     * The context is not used; this returns whatever setChannel stored.
     */
    public static String getChannel(Context context) {
        return sChannel;
    }

    public static void setUdid(String udid) {
        sUdid = udid;
    }

    public static String getUdid() {
        return sUdid;
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that can't be found reports version 0.
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getApplicationLabel(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getOS(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getNetType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            // No active network, or one that is not connected, is reported as "none".
            return "none";
        }
        // Any other connected type is sent as its lowercased type name, e.g. "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getTypeName().toLowerCase();
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWiFiAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
