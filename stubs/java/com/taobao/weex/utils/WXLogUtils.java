// Stand-in for the Weex SDK (not served): its logger.
package com.taobao.weex.utils;

import android.util.Log;

public class WXLogUtils {
    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
