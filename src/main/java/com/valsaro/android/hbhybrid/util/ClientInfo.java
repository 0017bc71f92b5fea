package com.valsaro.android.hbhybrid.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App details sent to hybrid pages (user agent).
 */
public final class ClientInfo {

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string when the package cannot be found.
            return "";
        }
    }
}
