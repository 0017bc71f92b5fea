/*
 * Schedules notification alarms. A notification is wrapped in a Bundle, recorded in
 * AlarmRestartStore, and handed to AlarmManager as a broadcast PendingIntent to AlarmReceiver at a
 * wall-clock time. The request code identifies the alarm in both the store and the PendingIntent,
 * so an alarm with that code can later be cancelled by it.
 */
package com.valsaro.minebex.utils.alarmmannager.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.receiver.AlarmReceiver;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.TimeUtils;

/**
 * 定时提醒工具类
 */
public final class AlarmUtils {

    /**
     * API版本大于18则使用精确闹钟
     * @return 是否支持精确闹钟
     */
    private static boolean isExactAlarmSupported() {
        // Exact alarms are used from API 19 up, where plain set() may be batched and delayed by
        // the system.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean scheduleNotification(int id, NotificationModel notification, long trigger) {
        return scheduleNotificationWithFlag(id, notification, trigger, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static boolean scheduleNotificationWithFlag(int mRequestCode, NotificationModel mNotifacation,
                                                       long mAlarmTime, int mFlag) {
        // mAlarmTime here is a delay added to server time. Example: a delay of 60,000 ms fires one
        // minute after TimeUtils.getServerTime().
        return scheduleNotificationAt(mRequestCode, mNotifacation, TimeUtils.getServerTime() + mAlarmTime,
                mFlag, false);
    }

    private static boolean scheduleNotificationAt(
            int mRequestCode, NotificationModel mNotifacation, long mAlarmTime, int mFlag, boolean launchedOnCreate) {
        // A flag of 0 becomes FLAG_UPDATE_CURRENT, so scheduling again with the same request code
        // updates the extras of the existing PendingIntent.
        if (mFlag == 0) {
            mFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // Both shown callers pass false, so every schedule made through them is recorded in the
        // store before the alarm is set.
        if (!launchedOnCreate) {
            AlarmRestartStore.addAlarm(mRequestCode, mNotifacation, mAlarmTime, mFlag);
        }
        Bundle data = new Bundle();
        data.putParcelable("notification_data", mNotifacation);
        return setAlarmIntent(mRequestCode, data, mAlarmTime, mFlag);
    }

    private static boolean setAlarmIntent(int requestCode, Bundle data, long trigger, int flag) {
        Context context = MinebexApp.getApplication();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("data", data);
        // PendingIntents match by request code plus Intent.filterEquals, which ignores extras.
        // Scheduling again with the same code therefore replaces the earlier alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, flag);

        if (isExactAlarmSupported()) {
            // RTC_WAKEUP takes wall-clock milliseconds and wakes the device.
            am.setExact(AlarmManager.RTC_WAKEUP, trigger, sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, trigger, sender);
        }
        // Reports true without checking whether the alarm was accepted.
        return true;
    }

    public static boolean cancelUnpaidAlarm(int requestCode) {
        Context context = MinebexApp.getApplication();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches. This
        // intent has no extras, but it still matches a scheduled one because extras are not
        // compared.
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_NO_CREATE);
        if (sender != null) {
            LogUtils.log("AlarmUtils", "cancel unpaid alarm");
            am.cancel(sender);
        } else{
            LogUtils.log("AlarmUtils", "cancel failed no unpaid alarm");
        }
        // Returns true whether or not an alarm was cancelled.
        return true;
    }
}
