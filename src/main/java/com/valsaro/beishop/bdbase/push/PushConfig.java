/*
 * Gson model for the remote config's push switch block. The static getter reads it from
 * ConfigManager and falls back to an empty switch set.
 */
package com.valsaro.beishop.bdbase.push;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

public class PushConfig {

    @SerializedName("push_switch_setting")
    private PushSwitch pushSwitchSetting;

    /**
     * 获取各个第三方推送的开关，如1表示开启，0表示关闭
     */
    public static PushSwitch getPushSwitchSetting() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            PushConfig config = manager.getConfig(PushConfig.class);
            if (config != null && config.pushSwitchSetting != null) {
                return config.pushSwitchSetting;
            }
        }
        // A new PushSwitch has every int field at 0, so with no manager or no config every switch
        // reads as off.
        return new PushSwitch();
    }

    public final static class PushSwitch {

        @SerializedName("hw")
        public int huaweiSwitch;

        @SerializedName("op")
        public int oppoSwitch;

        @SerializedName("vv")
        public int vivoSwitch;

        @SerializedName("xm")
        public int xiaomiSwitch;

    }
}
