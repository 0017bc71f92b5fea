/*
 * Toggles trust-all-certificates mode on the shared network client so HTTPS traffic can be
 * inspected through a proxy, and persists the choice in preferences.
 */
package com.valsaro.beishop.bdbase.utils;

import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * Charles https抓包工具类
 */
public final class CharlesHttpsUtils {

    public static boolean isEnabled() {
        // Debug builds always report enabled, whatever the stored preference says.
        return LogUtils.debug || PreferenceUtils.getBooleanOrDefault(BaseApplication.getApplication(), "beidian_charles_https_enable", false);
    }

    public static void setEnabled(boolean enable) {
        // The flag is set before release and initClient so the rebuilt client is created with it.
        NetClient.setTrustAllCerts(enable);
        NetClient.release();
        NetClient.initClient();
        PreferenceUtils.putBoolean(BaseApplication.getApplication(), "beidian_charles_https_enable", enable);
    }
}
