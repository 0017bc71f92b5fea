/*
 * Gson-mapped config whose enable_one_click_login value is read through ConfigManager;
 * isOneClickLoginEnabled returns true only when it equals exactly 1, and false when the manager or
 * config is missing.
 */
package com.valsaro.beishop.bdbase.geyan;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

public class OneClickLoginConfig {

    @SerializedName("enable_one_click_login")
    private int enableOneClickLogin = 0;

    public static final boolean isOneClickLoginEnabled() {
        ConfigManager sManager = ConfigManager.getInstance();
        if (sManager != null) {
            OneClickLoginConfig config = sManager.getConfig(OneClickLoginConfig.class);
            if (config != null) {
                return config.enableOneClickLogin == 1;
            }
        }
        return false;
    }

}
