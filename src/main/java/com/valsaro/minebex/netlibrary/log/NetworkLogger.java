/*
 * Routes log messages to a pluggable LogSink held in a public field on one shared instance. Info
 * and error calls drop any message whose tag is empty, and write only when a sink is set and
 * reports itself enabled; the untagged variants use the fixed network_diagnosis tag.
 */
package com.valsaro.minebex.netlibrary.log;

import android.text.TextUtils;
import android.util.Log;

public final class NetworkLogger {
    private static NetworkLogger INSTANCE = new NetworkLogger();

    public static NetworkLogger getInstance() {
        return INSTANCE;
    }

    public interface LogSink {
        boolean isEnabled();

        /**
         * The int priority passed in is an android.util.Log level, Log.INFO or Log.ERROR here.
         */
        int write(String tag, String msg, int logType);

    }

    public LogSink sink;


    final static String LOG_TAG = "network_diagnosis";

    private NetworkLogger() {

    }

    public final void logInfoWithTag(String tag, String msg) {
        if (TextUtils.isEmpty(tag)){
            return;
        }
        if (sink != null && sink.isEnabled()) {
            sink.write(tag, msg, Log.INFO);
        }
    }

    public final void logErrorWithTag(String tag, String msg) {
        if (TextUtils.isEmpty(tag)){
            return;
        }
        if (sink != null && sink.isEnabled()) {
            sink.write(tag, msg, Log.ERROR);
        }
    }

    public final void logInfo(String msg){
        logInfoWithTag(LOG_TAG,msg);
    }

    public final void logError(String msg){
        logErrorWithTag(LOG_TAG,msg);
    }

}
