// Stand-in for Tencent Bugly crash reporting (served 4.0.4 is not used: on any uncaught exception its handler
// calls System.exit, which kills the test JVM, and it uploads to its servers). Nothing is reported here.
package com.tencent.bugly;

public class BuglyStrategy {
    /**
     * Ignored here, unlike Bugly.
     */
    public BuglyStrategy setAppChannel(String channel) {
        return this;
    }

    public BuglyStrategy setAppVersion(String version) {
        return this;
    }
}
