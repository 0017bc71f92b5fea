/*
 * Detects the device's vendor ROM once and caches it as an int code. Xiaomi is recognised by
 * Build.MANUFACTURER, while OPPO, Huawei and vivo are recognised by a non-empty vendor system
 * property, checked in that order. Anything else is ROM_OTHER. UranusPush compares these codes
 * with its own channel numbers.
 */
package com.valsaro.android.uranus;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class RomType {

    /**
     * -1 until the first getRomType call; after that it holds one of the ROM_ constants, so
     * detection runs only once per process.
     */
    private static int romType = -1;

    public static int getRomType() {
        if (romType >= 0) {
            return romType;
        }

        // The manufacturer match ignores case, and it wins over any of the property checks below.
        if (MIUI.equalsIgnoreCase(Build.MANUFACTURER)) {
            romType = ROM_MIUI;
        } else {
            if (hasSystemProperty("ro.build.version.opporom")) {
                romType = ROM_OPPO;
            } else if (hasSystemProperty("ro.build.version.emui")) {
                romType = ROM_HUAWEI;
            } else if (hasSystemProperty("ro.vivo.os.version")) {
                romType = ROM_VIVO;
            } else {
                romType = ROM_OTHER;
            }
        }

        return romType;
    }

    private static boolean hasSystemProperty(String key) {
        try {
            // SystemProperties is not public API, so it is reached through reflection. Any
            // failure, such as a missing class or method, counts as the property being absent.
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            String value = (String) method.invoke(spClz, key);
            return !TextUtils.isEmpty(value);
        } catch (Throwable e) {
            if (UranusConfig.debugEnabled) {
                e.getMessage();
            }
        }
        return false;
    }

    private static final String MIUI = "Xiaomi";

    public static final int ROM_MIUI = 1;

    public static final int ROM_OPPO = 2;

    public static final int ROM_HUAWEI = 7;

    public static final int ROM_VIVO = 5;

    public static final int ROM_OTHER = 4;
}
