package com.valsaro.minebex.utils.alarmmannager.model;

import com.valsaro.minebex.model.NotificationModel;

/**
 * An alarm to set again after a restart: when (ms), its request code and flag, what it shows.
 */
public class RestartAlarmModel {
    public int mRequestCode;
    public NotificationModel mNotifacation;
    public int mFlag;
    public long mAlarmTime;
}
