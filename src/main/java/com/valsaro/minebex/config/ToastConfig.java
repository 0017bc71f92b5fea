/*
 * Reads the use_dtoast switch through ConfigManager.getConfig. isUseDtoast is true when the value
 * is 1, and also when no manager or parsed config is available.
 */
package com.valsaro.minebex.config;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ToastConfig extends MineBexBaseModel {

    @SerializedName("use_dtoast")
    public int useDtoast;

    public static boolean isUseDtoast() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            ToastConfig toastConfig = configManager.getConfig(ToastConfig.class);
            if (toastConfig != null) {
                return toastConfig.useDtoast == 1;
            }
        }
        // 默认使用dtoast
        return true;
    }
}
