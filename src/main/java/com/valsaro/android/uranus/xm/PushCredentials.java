/*
 * Holds the MiPush app id and key in static fields; setCredentials must run before the channel's
 * init reads them.
 */
package com.valsaro.android.uranus.xm;

public final class PushCredentials {

    private static String appKey = "";
    private static String appId = "";

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setCredentials(String appId, String appKey) {
        PushCredentials.appId = appId;
        PushCredentials.appKey = appKey;
    }
}
