/*
 * Holds three remotely configured options and exposes static getters that fetch the current
 * instance from ConfigManager on every call. Each getter falls back to a default when the manager
 * or its config object is missing: 1 for the two int flags and an empty string for the title.
 * Callers therefore never receive null.
 */
package com.torvilia.obm.mine;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

public class MineConfig {
    @SerializedName("show_no_login_entry")
    private int showNoLoginEntry = 1;
    @SerializedName("address_recognition")
    private int addressRecognition = 1;
    @SerializedName("cb_title")
    private String cbTitle;

    public static String getCbTitle() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            MineConfig updateConfig = configManager.getConfig(MineConfig.class);
            // An empty title counts as missing, so both cases give "".
            if (updateConfig != null && !TextUtils.isEmpty(updateConfig.cbTitle)) {
                return updateConfig.cbTitle;
            }
        }
        return "";
    }

    public static int getShowNoLoginEntry() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            MineConfig updateConfig = configManager.getConfig(MineConfig.class);
            if (updateConfig != null) {
                return updateConfig.showNoLoginEntry;
            }
        }
        return 1;
    }

    public static int getAddressRecognition() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            MineConfig updateConfig = configManager.getConfig(MineConfig.class);
            if (updateConfig != null) {
                return updateConfig.addressRecognition;
            }
        }
        return 1;
    }
}
