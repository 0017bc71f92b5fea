/*
 * Keeps the OPPO credentials and the intent extra key used to detect push payloads. The channel's
 * init reads the id and key, so setCredentials has to run before init for the values to take
 * effect.
 */
package com.valsaro.android.uranus.oppo;

import android.content.Intent;
import android.text.TextUtils;

public final class OppoPushConfig {

    /**
     * PushDataKey
     */
    public static String pushDataKey = "push_data";

    private static String appId = "";
    private static String appKey = "";

    public static void setCredentials(String appId, String appKey) {
        OppoPushConfig.appId = appId;
        OppoPushConfig.appKey = appKey;
    }

    static String getAppId() {
        return appId;
    }

    static String getAppKey() {
        return appKey;
    }

    public static boolean hasPushData(Intent intent) {
        if (intent == null) {
            return false;
        }
        // A null intent, a missing extra and an empty string all count as no push data.
        return !TextUtils.isEmpty(intent.getStringExtra(pushDataKey));
    }
}
