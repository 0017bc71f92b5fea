/*
 * Holds app-wide constants: values read from the native library during class initialisation,
 * directory paths under the app's folder on external storage, a table from tab name to tab index,
 * and share result codes. Static blocks and field initialisers run from top to bottom, so the
 * native library is loaded before the first native call.
 */
package com.valsaro.minebex.utils;

import android.os.Environment;

import com.valsaro.minebex.MinebexConfig;

import java.io.File;
import java.util.HashMap;

public class Consts {

    static
    {
        System.loadLibrary("common-jni");
        // 返回值未使用
        stringFromJNI(1);
    }

    /**
     * Static blocks and initialisers interleave in textual order, so the native calls run as 1, 6,
     * 2, 7, 3, 4, 5, 11, 12, 13, 14, 15, 16, 17, 10.
     */
    public static final String nativeKeyOne = stringFromJNI(6);

    static {
        stringFromJNI(2);
    }

    public static final String nativeKeyTwo =  stringFromJNI(7);

    static {
        stringFromJNI(3);
        stringFromJNI(4);
        stringFromJNI(5);
        stringFromJNI(11);
    }

    public static final String nativeKeyThree =  stringFromJNI(12);
    public static final String nativeKeyFour =  stringFromJNI(13);

    static {
        stringFromJNI(14);
        stringFromJNI(15);
    }

    public static final String nativeKeyFive = stringFromJNI(16);
    public static final String nativeKeySix = stringFromJNI(17);
    public static String wxAppId = "YOUR_WX_APP_ID";

    public static final String nativeKeySeven = stringFromJNI(10);

    public static String getWxAppId() {
        return wxAppId;
    }

    /**
     * Must stay above the directory fields, which read it once at class initialisation. Each of
     * them resolves to <external storage>/Android/data/<package>/<name>/ with a trailing
     * separator.
     */
    public static String appFolderName = MinebexConfig.packageName;
    public static final String tmpDir = Environment.getExternalStorageDirectory() + "/Android/data/" + appFolderName + File.separator + "tmp" + File.separator;
    private static final String defaultTmpDir = Environment.getExternalStorageDirectory() + "/Android/data/" + appFolderName + File.separator + "default_tmp" + File.separator;
    public static final String defaultAdsTmpDir = Environment.getExternalStorageDirectory() + "/Android/data/" + appFolderName + File.separator + "default_ads_tmp" + File.separator;
    private static final String apkTmpDir = Environment.getExternalStorageDirectory() + "/Android/data/" + appFolderName + File.separator + "apk" + File.separator;

    public static final String cameraDir = Environment.getExternalStorageDirectory() + "/Android/data/" + appFolderName + File.separator + "camera" + File.separator;

    /**
     * tab 名称对应的序号
     */
    public static HashMap<String, Integer> tabSourceMap = new HashMap<String, Integer>() {{
        // HashMap.put replaces an earlier value for the same key, so the table ends with home 0,
        // martshow 0, tuan 0, cart 2, mine 3, oversea 1, discovery 0 and wego 4.
        put("home", 0);
        put("martshow", 0);
        put("tuan", 1);
        put("cart", 2);
        put("mine", 3);
        put("oversea", 1);
        put("tuan", 4);
        put("discovery", 4);
        put("tuan", 0);
        put("wego", 4);
        put("discovery", 0);
    }};

    /** Share results reported to the share action's caller. */
    public static final int ERROR_SHARE_SUSS = 0;
    public static final int ERROR_SHARE_FAIL = 1;
    public static final int ERROR_SHARE_CANCEL = 2;

    /** Tokens of the HTTP-DNS services; none is built in. */
    public static String aliyunDnsToken;
    public static String defaultDnsToken;

    public static boolean initialized = false;
    public static native String stringFromJNI(int v);

}
