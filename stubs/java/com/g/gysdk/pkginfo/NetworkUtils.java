// Stand-in for the GY one-click-login SDK (not served): its network and package helper.
package com.g.gysdk.pkginfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import java.util.ArrayList;
import java.util.List;

public class NetworkUtils {
    public static boolean isNetAvailable(Context context) {
        return false;
    }

    public static int getNetworkType(Context context) {
        return -1;
    }

    public static String getNetworkInfo(Context context) {
        return "";
    }

    public static List<PackageInfo> getInstalledPackages(Context context) {
        return new ArrayList<>();
    }

    public static List<String> getAppPackageNames(Context context) {
        return new ArrayList<>();
    }
}
