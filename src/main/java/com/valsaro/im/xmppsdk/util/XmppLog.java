/*
 * Process-wide logging gate that forwards error and info messages to a pluggable ILog sink
 * installed through setLog. A message is dropped when its tag is empty, when no sink is set, or
 * when the sink reports it is not loggable. The single-argument variants use the default diagnosis
 * tag.
 */
package com.valsaro.im.xmppsdk.util;

import android.text.TextUtils;
import android.util.Log;

public class XmppLog {
    private static XmppLog mInstance = new XmppLog();
    private static final String TAG = "xmpp_diagnosis";
    public static final String TAG_NET_INFO = "XmppInfo";

    /**
     * Stays null until setLog is called, and while it is null every e and i call returns without
     * output.
     */
    private ILog mLog;

    private XmppLog() {

    }

    public interface ILog {

        /**
         * 模拟Log输出, type 为 Log 的级别
         */
        int log(String tag, String msg, int type);

        /**
         * 判断是否可以输出 log.
         */
        boolean isLoggable();
    }

    public static XmppLog getInstance() {
        return mInstance;
    }

    public void setLog(ILog log) {
        mLog = log;
    }

    public void e(String msg) {
        e(TAG, msg);
    }

    public void e(String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (mLog == null || !mLog.isLoggable()) {
            return;
        }

        mLog.log(tag, msg, Log.ERROR);
    }

    public void i(String msg) {
        i(TAG, msg);
    }

    public void i(String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        if (mLog == null || !mLog.isLoggable()) {
            return;
        }

        mLog.log(tag, msg, Log.INFO);
    }
}
