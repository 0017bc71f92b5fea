// Stand-in for the GY one-click-login SDK (not served): its network check.
package com.g.gysdk.common.pkginfo;

import android.content.Context;

public class DeviceUtils {
    public static boolean isNetworkAvailable(Context context) {
        return false;
    }
}
