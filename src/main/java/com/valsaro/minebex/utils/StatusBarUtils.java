/*
 * Adjusts an Activity's status bar: its translucency, its color, and whether its icons draw dark.
 * Dark icons come from two routes. One is the standard SYSTEM_UI_FLAG_LIGHT_STATUS_BAR flag on API
 * 23 and above. The other is a reflective call into a vendor window class, which returns false
 * when that class is absent. applyStatusBarStyle decides once, using the static flags, whether to
 * take the vendor route, and repeats that choice on later calls. setStatusBarStyle and its
 * forwards applyStatusBar and setStatusBar do the full setup on every call.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具
 */
public final class StatusBarUtils {

    /**
     * Becomes true after the first applyStatusBarStyle call, and from then on that method skips
     * its detection step.
     */
    private static boolean miuiSupported;
    /**
     * Holds the detection result: true when the first call found API 23+ and
     * DeviceInfo.isUranusEnabled().
     */
    private static boolean lightBarSupported;

    /**
     * MIUI 系统 状态栏深色模式
     *
     * @return true：设置成功；false：设置失败。
     */
    private static boolean setMiuiDarkMode(Activity activity, boolean darkmode) {
        boolean result = false;
        if (activity != null) {

            Class<? extends Window> clazz = activity.getWindow().getClass();
            try {
                // Reads the flag value from a vendor LayoutParams class looked up by name, then
                // calls setExtraFlags(value, mask) on the window. A value equal to the flag sets
                // dark mode, 0 clears it, and the mask limits the change to that one flag. Any
                // failure, including the class not existing on the device, is printed and gives
                // false.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 设置状态栏黑色字体图标
     */
    private static boolean setLightStatusBar(Activity activity) {
        boolean result = false;
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                // android 6.0以上
                View decorView = activity.getWindow().getDecorView();
                int vis = decorView.getSystemUiVisibility();
                // OR keeps the existing visibility flags and adds only the light-bar bit. Below
                // API 23 nothing changes and false is returned.
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(vis);
                result = true;
            }
        }
        return result;
    }

    /**
     * 需要风格统一的地方
     */
    public static void applyStatusBarStyle(Activity activity) {
        // Example: a first call on API 23+ with isUranusEnabled true sets lightBarSupported and
        // applies dark mode, and later calls take the first branch and apply it again. If the
        // first check fails, lightBarSupported is false and later calls do nothing.
        if (miuiSupported && lightBarSupported) {
            setMiuiDarkMode(activity, true);
        } else if (!miuiSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && DeviceInfo.isUranusEnabled()) {
            lightBarSupported = true;
            setMiuiDarkMode(activity, true);
        } else if (!miuiSupported) {
            lightBarSupported = false;
        }
        // Set on every path, so detection runs only on the first call in the process.
        miuiSupported = true;
    }

    /**
     * 需要风格统一的地方
     */
    public static void setStatusBarStyle(Activity activity, boolean isTranslatent, boolean lightBar) {
        try {
            // The translucent layout depends on the API level. On 23+ the bar is fully transparent
            // and content is laid out under it. On 21–22 the same is done, but the bar is tinted
            // when a light bar is asked for. On 19–20 only the older translucent flag is set.
            if (isTranslatent) {
                if (Build.VERSION.SDK_INT >= 23) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // 非透明状态栏，但颜色为透明，所以还可以设置字体颜色
                    activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                    // Replaces the whole visibility mask, so it must run before setLightStatusBar
                    // below adds the light-bar bit, or that bit would be wiped.
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                } else if (Build.VERSION.SDK_INT >= 21) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    if (lightBar) {
                        // An ARGB value with alpha 0x20 (32 of 255, about 12.5%) over a near-black
                        // color. On 21–22 setLightStatusBar below changes nothing, so this tint is
                        // the only adjustment made there for a light bar.
                        activity.getWindow().setStatusBarColor(0x20111111);
                    } else {
                        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                    }
                    activity.getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                // Constructed whenever isTranslatent is true, at any API level.
                new StatusBarView(activity);
            }

            /** MIUI or 6.0设置统一风格 */
            if (lightBar) {
                // Below API 23 setLightStatusBar returns false without changing anything, so on
                // 19–22 only the vendor call, when enabled, can darken the icons.
                if (Build.VERSION.SDK_INT >= 19) {
                    /** MIUI */
                    if (DeviceInfo.isUranusEnabled()) {
                        setMiuiDarkMode(activity, true);
                        setLightStatusBar(activity);
                    } else {
                        setLightStatusBar(activity);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed, and the steps after it are skipped.
            e.printStackTrace();
        }
    }

    public static void applyStatusBar(Activity activity, boolean isTranslatent, boolean lightBar) {
        setStatusBarStyle(activity, isTranslatent, lightBar);
    }

    public static void setStatusBar(Activity activity, boolean isTranslatent, boolean lightBar) {
        setStatusBarStyle(activity, isTranslatent, lightBar);
    }
}
