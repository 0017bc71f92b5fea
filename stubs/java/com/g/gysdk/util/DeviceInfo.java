// Stand-in for the GY one-click-login SDK (not served): its OS version helper.
package com.g.gysdk.util;

import android.os.Build;

public class DeviceInfo {
    public static String getOsVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
