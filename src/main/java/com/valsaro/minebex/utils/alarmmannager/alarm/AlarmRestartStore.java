/*
 * Keeps a list of scheduled notification alarms as JSON under the key "alarm_restart", in a
 * private SharedPreferences file of the same name. addAlarm() first drops stored entries that
 * clash with the new one and saves that list. It then reloads the list, appends the new entry,
 * sorts it latest-first and commits. Every write replaces the whole stored string, and every read
 * parses it again.
 */
package com.valsaro.minebex.utils.alarmmannager.alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.model.RestartAlarmList;
import com.valsaro.minebex.utils.alarmmannager.model.RestartAlarmModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Alarm重启缓存管理类
 */
public final class AlarmRestartStore {

    /**
     * Opened lazily from the application context on first use and reused afterwards.
     */
    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs() {
        if (null == prefs) {
            prefs = MinebexApp.getApplication().getSharedPreferences("alarm_restart", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private static RestartAlarmList loadRestartList() {
        // An absent or empty string yields an empty list rather than null.
        String resultString = getPrefs().getString("alarm_restart", "");
        if (TextUtils.isEmpty(resultString)) {
            return new RestartAlarmList();
        } else {
            return GsonUtils.fromJson4(resultString, RestartAlarmList.class);
        }
    }

    public static void addAlarm(
            int mRequestCode, NotificationModel mNotifacation, long mAlarmTime, int mFlag) {
        RestartAlarmModel model = new RestartAlarmModel();
        model.mRequestCode = mRequestCode;
        model.mNotifacation = mNotifacation;
        model.mFlag = mFlag;
        model.mAlarmTime = mAlarmTime;
        // Must run before loadRestartList below, because it saves the pruned list and the reload
        // then starts from that saved state.
        removeConflictingAlarms(model);
        SharedPreferences.Editor editor = getPrefs().edit();
        RestartAlarmList restartAlarmList = loadRestartList();
        restartAlarmList.models.add(model);
        // Sorts by alarm time in descending order, so the latest alarm comes first. Equal times
        // keep their relative order, since Collections.sort is stable.
        Collections.sort(restartAlarmList.models, new Comparator<RestartAlarmModel>() {
            @Override
            public int compare(RestartAlarmModel lhs, RestartAlarmModel rhs) {
                if (lhs.mAlarmTime > rhs.mAlarmTime) {
                    return -1;
                } else if (lhs.mAlarmTime == rhs.mAlarmTime) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        editor.putString("alarm_restart", restartAlarmList.toJsonString());
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }

    private static void saveRestartList(RestartAlarmList restartAlarmList) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("alarm_restart", restartAlarmList.toJsonString());
        editor.commit();
    }

    private static void removeConflictingAlarms(RestartAlarmModel model) {
        RestartAlarmList restartAlarmList = loadRestartList();
        if (restartAlarmList.models != null && restartAlarmList.models.size() > 0) {
            Iterator<RestartAlarmModel> iterator = restartAlarmList.models.iterator();
            while (iterator.hasNext()) {
                RestartAlarmModel restartAlarmModel = iterator.next();
                long longer;
                long shorter;
                // longer minus shorter is the absolute gap between the two times in milliseconds.
                // Example: a stored 1,000,000 and a new 1,200,000 give a gap of 200,000, which is
                // under 300,000, so a stored entry with the same request code is removed.
                if (restartAlarmModel.mAlarmTime - model.mAlarmTime >= 0) {
                    longer = restartAlarmModel.mAlarmTime;
                    shorter = model.mAlarmTime;
                } else {
                    longer = model.mAlarmTime;
                    shorter = restartAlarmModel.mAlarmTime;
                }
                // 同一请求码且相隔不足五分钟或已过期的旧记录移除
                if (model.mRequestCode == restartAlarmModel.mRequestCode &&
                        (longer - shorter < 300000L ||
                                TimeUtils.isExpired(model.mAlarmTime / 1000))) {
                    // isExpired is given the new alarm's time in seconds. When that time counts as
                    // expired, every stored entry with the same request code is removed, whatever
                    // the gap.
                    iterator.remove();
                }
            }
        }
        // Saved even when nothing was removed.
        saveRestartList(restartAlarmList);
    }
}
