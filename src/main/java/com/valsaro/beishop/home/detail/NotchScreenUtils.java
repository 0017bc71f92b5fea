/*
 * Decides whether the device display has a notch or cutout. On API 28 and above, hasCutout first
 * asks the platform for a DisplayCutout from the window insets. It falls back to a chain of vendor
 * probes: a system property read by reflection, vendor utility classes, a platform string resource
 * and a PackageManager feature. Each probe answers false, or 0, when the class, method or resource
 * is absent, so an unknown device reports no notch.
 */
package com.valsaro.beishop.home.detail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class NotchScreenUtils {

    /**
     * Probes only on API 26 and 27. It returns false on API 28 and above and below API 26, even if
     * the device has a notch.
     */
    public static boolean isNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        } else if (Build.VERSION.SDK_INT >= 26) {
            // The checks run left to right and stop at the first true, so a property value of 1
            // skips every reflection probe.
            return getSystemPropertyInt("ro.miui.notch", activity) == 1 ? true : hasHuaweiNotch(activity) || hasOppoNotch(activity) || hasFtFeatureNotch(activity) || hasResourceCutout(activity);
        } else {
            return false;
        }
    }

    /**
     * Needs an Activity whose window decor view is attached. Before attachment getRootWindowInsets
     * returns null, and the method then falls back to the vendor probes.
     */
    public static boolean hasCutout(Activity activity) {
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        } else {
            View decorView = activity.getWindow().getDecorView();
            WindowInsets windowInsets;
            DisplayCutout displayCutout = null;
            // The second SDK check repeats the guard above, so getDisplayCutout is only ever
            // called on API 28 and above.
            if (decorView != null && Build.VERSION.SDK_INT >= 28 && (windowInsets = decorView.getRootWindowInsets()) != null) {
                displayCutout = windowInsets.getDisplayCutout();
            }

            // A non-null platform cutout wins. Otherwise the same vendor chain as isNotchScreen
            // decides.
            return displayCutout != null ? true : (getSystemPropertyInt("ro.miui.notch", activity) == 1 ? true : hasHuaweiNotch(activity) || hasOppoNotch(activity) || hasFtFeatureNotch(activity) || hasResourceCutout(activity));
        }
    }

    // Reads an int system property through reflection; only queried on Xiaomi devices.
    private static int getSystemPropertyInt(String key, Activity activity) {
        int result = 0;
        // The match is exact and case-sensitive, so any other manufacturer string returns 0
        // without using reflection.
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                Class SystemPropertiesClass = classLoader.loadClass("android.os.SystemProperties");
                Method getInt = SystemPropertiesClass.getMethod("getInt", String.class, Integer.TYPE);
                // Passes 0 as the default, so an unset property also reads as 0. The result is
                // unboxed into result.
                result = (Integer)getInt.invoke(SystemPropertiesClass, new String(key), new Integer(0));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Calls the static no-argument hasNotchInScreen through reflection. The class object passed to
     * invoke is ignored as the receiver for a static method.
     */
    private static boolean hasHuaweiNotch(Context context) {
        try {
            ClassLoader loader = context.getClassLoader();
            Class classHuawei = loader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = classHuawei.getMethod("hasNotchInScreen");
            return (Boolean)method.invoke(classHuawei);
        } catch (Throwable e) {
            return false;
        }
    }

    // Asks the vendor FtFeature class, via reflection, whether feature flag 32 is supported.
    private static boolean hasFtFeatureNotch(Context context) {
        try {
            ClassLoader loader = context.getClassLoader();
            Class classHuawei = loader.loadClass("android.util.FtFeature");
            Method method = classHuawei.getMethod("isFeatureSupport", Integer.TYPE);
            return (Boolean)method.invoke(classHuawei, 32);
        } catch (Throwable e) {
            return false;
        }
    }

    // True when the platform resource config_mainBuiltInDisplayCutout is non-empty.
    private static boolean hasResourceCutout(Context context) {
        try {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when the resource does not exist, so spec stays null and the
            // method returns false.
            int resId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = null;
            if (resId > 0) {
                spec = resources.getString(resId);
            }

            return spec != null && !TextUtils.isEmpty(spec);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses no reflection: it asks PackageManager whether this named system feature is declared.
     */
    private static boolean hasOppoNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
