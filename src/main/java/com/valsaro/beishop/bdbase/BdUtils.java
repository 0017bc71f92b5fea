/*
 * Sends the user to a system settings screen for this app's notifications, choosing the screen by
 * Android version and falling back to the app details page when the chosen screen cannot be
 * opened. Each launch uses request code 1001 through startActivityForResult, from the fragment
 * when one is given, otherwise from the activity; with both null nothing is started. The package
 * name and uid come from MinebexApp.getApplication().
 */
package com.valsaro.beishop.bdbase;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.valsaro.minebex.MinebexApp;

public final class BdUtils extends AppUtils {
    /**
     * 判断通知权限是否启用
     */
    public static boolean isNotificationEnabled(Context context) {
        // Reports the app-level notification switch as seen by NotificationManagerCompat.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 跳转到系统通知设置页
     */
    public static void openNotificationSettings(Activity activity) {
        // Activity-only entry; passes a null fragment so the result returns to the activity.
        openNotificationSettingsWithFallback(null, activity);
    }

    
    /**
     * 按系统版本跳转到系统通知设置
     * 补充兜底跳转设置
     * @param fragment Fragment对象（用于Fragment中调用）
     * @param activity Activity对象（用于Activity中调用）
     */
    public static void openNotificationSettingsWithFallback(androidx.fragment.app.Fragment fragment, Activity activity) {
        // Example: API 26 or higher takes the first branch, API 21 to 25 the legacy branch, and
        // anything below 21 goes straight to the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            openAppNotificationSettings(fragment, activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            openLegacyNotificationSettings(fragment, activity);
        } else {
            openAppDetailsSettings(fragment, activity);
        }
    }
    
    /**
     * 打开应用通知设置页（Android 8.0+）
     */
    private static void openAppNotificationSettings(androidx.fragment.app.Fragment fragment, Activity activity) {
        Intent intent = new Intent();
        // On API 26 and up the package goes in the standard EXTRA_APP_PACKAGE extra.
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, MinebexApp.getApplication().getPackageName());
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, 1001);
            } else if (activity != null) {
                activity.startActivityForResult(intent, 1001);
            }
        } catch (ActivityNotFoundException e) {
            // 兜底跳转
            openAppDetailsSettings(fragment, activity);
        }
    }
    
    /**
     * 打开旧版通知设置页（Android 5.0-7.1）
     */
    private static void openLegacyNotificationSettings(androidx.fragment.app.Fragment fragment, Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // Below API 26 the same action is sent with the plain "app_package" and "app_uid" extras
        // instead of EXTRA_APP_PACKAGE.
        intent.putExtra("app_package", MinebexApp.getApplication().getPackageName());
        intent.putExtra("app_uid", MinebexApp.getApplication().getApplicationInfo().uid);
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, 1001);
            } else if (activity != null) {
                activity.startActivityForResult(intent, 1001);
            }
        } catch (ActivityNotFoundException e) {
            // 兜底跳转
            openAppDetailsSettings(fragment, activity);
        }
    }
    
    /**
     * 打开应用详情设置页（兜底方案）
     */
    private static void openAppDetailsSettings(androidx.fragment.app.Fragment fragment, Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package:<name> URI, which ACTION_APPLICATION_DETAILS_SETTINGS uses to pick the
        // app; this is the last resort, so a failure here is ignored.
        Uri uri = Uri.fromParts("package", MinebexApp.getApplication().getPackageName(), null);
        intent.setData(uri);
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, 1001);
            } else if (activity != null) {
                activity.startActivityForResult(intent, 1001);
            }
        } catch (ActivityNotFoundException e) {
            // 静默处理，避免Crash
        }
    }
}
