// Stand-in for the GY one-click-login SDK (not served): its SMS logger: lines go to logcat.
package com.g.gysdk.sms;

import android.util.Log;

public class SmsLogger {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
