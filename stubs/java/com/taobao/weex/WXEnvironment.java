// Stand-in for the Weex SDK (not served): its environment flags.
package com.taobao.weex;

import android.app.Application;

public class WXEnvironment {
    static Application sApplication;
    public static boolean sDebugServerConnectable;
    public static boolean sMinebexDebugMode;
    public static boolean sRemoteDebugMode;
    public static String sRemoteDebugProxyUrl;

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApkDebugable(boolean debugable) {
    }

    public static void setOpenWeexDebug(boolean debug) {
    }
}
