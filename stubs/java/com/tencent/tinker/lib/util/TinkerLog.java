// Stand-in for Tencent Tinker (hot patch; served 1.9.14 is not used: Tinker.with() needs the Tinker loader
// installed by a TinkerApplication, and patches load dex/so code that can not run on the JVM). No patch is loaded here.
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {
    public static void i(String tag, String format, Object... params) {
        Log.i(tag, params == null || params.length == 0 ? format : String.format(format, params));
    }
}
