package com.valsaro.android.update.util;

import android.content.Context;

public class NetUtils {

    /**
     * Same result as DeviceConfig.isWiFiAvailable: connected and of type wifi.
     */
    public static boolean isWifiAvailable(Context context) {
        return DeviceConfig.isWiFiAvailable(context);
    }
}
