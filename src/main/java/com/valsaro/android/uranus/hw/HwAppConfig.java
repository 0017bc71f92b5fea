package com.valsaro.android.uranus.hw;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * HMS app id, read from the manifest meta-data "com.huawei.hms.client.appid" ("appid=..."); empty
 * when not set.
 */
final class HwAppConfig {

    static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // This is read as Object because a numeric manifest value is stored as a number, not a
            // string.
            Object value = info.metaData != null ? info.metaData.get("com.huawei.hms.client.appid") : null;
            if (value != null) {
                String appId = String.valueOf(value);
                // The prefix is stripped when present, e.g. "appid=123" gives "123".
                return appId.startsWith("appid=") ? appId.substring("appid=".length()) : appId;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // A missing package or meta-data gives an empty string, never null.
        return "";
    }
}
