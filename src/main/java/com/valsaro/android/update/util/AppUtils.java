package com.valsaro.android.update.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.valsaro.android.update.HBUpdateConfig;

public class AppUtils {

    private static final String YYB_PACKAGE = "com.tencent.android.qqdownloader";

    /**
     * Updating through YingYongBao is switched on and its app is installed.
     */
    public static boolean isYingYongBaoAvailable(Context context) {
        // This is checked first, so with the switch off the package manager is never queried.
        if (!HBUpdateConfig.isIsOpenYybUpdate()) {
            return false;
        }
        try {
            // Only presence matters. A missing package throws NameNotFoundException, which here
            // means not installed.
            context.getPackageManager().getPackageInfo(YYB_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
