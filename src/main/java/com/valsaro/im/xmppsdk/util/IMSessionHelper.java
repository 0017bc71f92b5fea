/*
 * Reads stored login details from the shared IM preferences file under fixed keys: uid, IP token,
 * push token and device id. Each getter returns null when its key has never been written, so
 * callers must handle null.
 */
package com.valsaro.im.xmppsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读取保存的登录信息
 */
public class IMSessionHelper {

    /**
     * These key strings are fixed; renaming one leaves any value already stored under the old name
     * unreachable.
     */
    public static final String IM_SESION_DEVICEID = "im_session_deviceId";
    public static final String IM_SESSION_UID = "im_session_uid";
    public static final String IM_SESSION_IPTOKEN = "im_session_ipToken";
    public static final String IM_SESSION_PUSHTOKEN = "im_session_pushToken";

    public static String getIMUid(Context _Context) {
        SharedPreferences preference = IMPreferencesUtil.getInstance(_Context)
                .getPreferences();

        return preference.getString(IM_SESSION_UID, null);
    }

    public static String getIMIpToken(Context _Context) {
        SharedPreferences preference = IMPreferencesUtil.getInstance(_Context)
                .getPreferences();

        return preference.getString(IM_SESSION_IPTOKEN, null);
    }

    public static String getIMPushToken(Context _Context) {
        SharedPreferences preference = IMPreferencesUtil.getInstance(_Context)
                .getPreferences();
        return preference.getString(IM_SESSION_PUSHTOKEN, null);
    }

    public static String getIMDeviceId(Context _Context) {
        SharedPreferences preference = IMPreferencesUtil.getInstance(_Context)
                .getPreferences();
        return preference.getString(IM_SESION_DEVICEID, null);
    }

}
