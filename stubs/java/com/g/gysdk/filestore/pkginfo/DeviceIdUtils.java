// Stand-in for the GY one-click-login SDK (not served): its device-id helper (no device id here).
package com.g.gysdk.filestore.pkginfo;

import android.content.Context;
import com.g.gysdk.filestore.model.StoreRecord;

public class DeviceIdUtils {
    public static String getDeviceId(Context context, boolean create) {
        return "";
    }

    public static String getDeviceKey(Context context) {
        return null;
    }

    public static StoreRecord collectInfo(Context context) {
        return null;
    }
}
