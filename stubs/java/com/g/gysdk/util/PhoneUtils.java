// Stand-in for the GY one-click-login SDK (not served): its phone helper (no SIM here).
package com.g.gysdk.util;

import android.content.Context;
import org.json.JSONObject;

public class PhoneUtils {
    public static String getDeviceId(Context context) {
        return "";
    }

    public static JSONObject getDeviceInfo(Context context) {
        return new JSONObject();
    }

    public static String getOperator(Context context) {
        return "";
    }

    public static boolean hasSim() {
        return false;
    }
}
