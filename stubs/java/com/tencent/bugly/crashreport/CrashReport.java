// Stand-in for Tencent Bugly crash reporting (served 4.0.4 is not used: on any uncaught exception its handler
// calls System.exit, which kills the test JVM, and it uploads to its servers). Nothing is reported here.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;
import com.tencent.bugly.BuglyStrategy;

public class CrashReport {
    public static class UserStrategy extends BuglyStrategy {
        public UserStrategy(Context context) {
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }

    public static void setUserId(String userId) {
    }

    /**
     * Only logs here; Bugly uploads it.
     */
    public static void postCatchedException(Throwable t) {
        Log.w("CrashReport", "caught exception", t);
    }
}
