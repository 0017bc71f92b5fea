package com.valsaro.minebex.utils;

import android.os.Build;

import com.valsaro.minebex.MinebexApp;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionParser {

    /** App version, device and time, then the stack trace with its causes. */
    public static String formatCrashInfo(Throwable e) {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        return "version: " + DeviceInfo.getAppVersionName(MinebexApp.getApplication())
                + "\ndevice: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + "\ntime: " + TimeUtils.formatTime(System.currentTimeMillis())
                + "\n" + trace;
    }
}
