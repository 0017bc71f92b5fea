/*
 * Gives the splash ad validity period in milliseconds, taken from the server config in seconds and
 * falling back to four hours.
 */
package com.torvilia.obm.splash;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

public class SplashAdsConfig {
    //开屏广告的有效期
    @SerializedName("splash_ads_expire_time")
    private long expireTime;

    /**
     * 获取开屏广告的过期时间
     *
     * @return 开屏广告的有效期 如果没有接受到后台配置则设置默认值为4小时
     */
    public static long getExpireTime() {
        // 14,400,000 ms is 4 hours.
        long time = 14400000L;
        ConfigManager configManager = ConfigManager.getInstance();
        SplashAdsConfig config = configManager != null ? configManager.getConfig(SplashAdsConfig.class) : null;
        if (config != null && config.expireTime != 0) {
            // The config value is in seconds, so 7200 gives 7,200,000 ms; 0 counts as unset.
            time = config.expireTime * 1000;
        }
        return time;
    }
}
