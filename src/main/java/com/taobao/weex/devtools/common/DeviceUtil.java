/*
 * Picks a device identifier, preferring the hardware serial and falling back to the secure Android
 * ID.
 */
package com.taobao.weex.devtools.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceUtil {

    public static String getDeviceId(Context context) {
        String serialNo = null;
        // Build.SERIAL only exists from API level 9, so older devices skip straight to the
        // fallback.
        if (Build.VERSION.SDK_INT > 8) {
            serialNo = Build.SERIAL;
        }
        // An empty serial also falls through to the Android ID.
        if (!TextUtils.isEmpty(serialNo)) {
            return serialNo;
        } else {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }
}
