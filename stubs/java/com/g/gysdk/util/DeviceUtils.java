// Stand-in for the GY one-click-login SDK (not served): its device helper (no Getui client id here).
package com.g.gysdk.util;

import android.content.Context;
import android.os.Build;

public class DeviceUtils {
    public static String getClientId(Context context) {
        return "";
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
