/*
 * Collects screen helpers that probe vendor-specific notch APIs and system properties through
 * reflection or package features, read the safe cutout insets on API 28 and later, and convert dp
 * to pixels. Each reflective probe catches its failures and answers false, or null for the insets,
 * so other devices get a plain negative. The methods keep no state.
 */
package com.valsaro.minebex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;

import java.lang.reflect.Method;

/**
 * 屏幕工具类
 *
 */
public final class DisplayUtils {

    public static boolean isMiuiFeatureEnabled(String key, Activity activity) {
        int defFlag = 0;
        // Only devices reporting this manufacturer string are probed; on all others the result is
        // false.
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
            try {
                ClassLoader cl = activity.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = cl.loadClass("android.os.SystemProperties");
                //参数类型
                @SuppressWarnings("rawtypes")
                Class[] typeArgs = new Class[2];
                typeArgs[0] = String.class;
                typeArgs[1] = int.class;
                // SystemProperties is a hidden platform class, so getInt(String, int) is found by
                // reflection and invoked statically; the receiver passed to invoke is ignored for
                // a static method.
                Method method = SystemProperties.getMethod("getInt", typeArgs);
                //参数
                Object[] valueArgs = new Object[2];
                valueArgs[0] = key;
                // The default 0 comes back when the key is unset, so only a property value of
                // exactly 1 counts as enabled.
                valueArgs[1] = new Integer(0);
                defFlag = (Integer) method.invoke(SystemProperties, valueArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //最后一个参数为默认值为0说明未开启，否则为开启
        return defFlag == 1;
    }

    /**
     * 华为是否有刘海屏
     */
    public static boolean hasHuaweiNotch(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class aClass = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = aClass.getMethod("hasNotchInScreen");
            // The vendor method is static; if the class is absent, ClassNotFoundException is
            // caught below and the result is false.
            boolean ret = (boolean) get.invoke(aClass);//此处会返回true或者false
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        return false;
    }

    public static boolean hasVivoNotch(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class aClass = classLoader.loadClass("android.util.FtFeature");
            // isFeatureSupport is looked up with one int parameter and then called with the fixed
            // flag 0x00000020.
            Method get = aClass.getMethod("isFeatureSupport", int.class);
            //此处会返回true或者false
            return (boolean) get.invoke(aClass, 0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        return false;
    }

    public static boolean hasOppoNotch(Context context) {
        // Only the package manager's system feature list is consulted here, so no reflection is
        // needed.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @SuppressLint("NewApi")
    public static android.graphics.Rect getNotchInsets(Activity activity) {
        try {
            // DisplayCutout exists only from API 28; older versions and any caught exception give
            // null.
            if (Build.VERSION.SDK_INT >= 28) {
                View rootView = activity.getWindow().getDecorView();
                if (rootView != null) {
                    // getRootWindowInsets is null before the view is attached, and
                    // getDisplayCutout is null on screens without a cutout; the resulting
                    // NullPointerException is caught below, so null is returned.
                    DisplayCutout displayCutout = rootView.getRootWindowInsets().getDisplayCutout();
                    return new android.graphics.Rect(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(),
                            displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int dpToPx(float dp) {
        // The system resources' density is used, so no Context is needed; for example, 16dp at
        // density 2.75 becomes 44px after rounding.
        return Math.round(dp * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPxAppContext(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth(Context context) {
        // A null context gives 0 instead of throwing.
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }
}
