/*
 * Reports whether product rates should use the dynamic API, according to remote config. It returns
 * true only when use_dynamic is exactly 1.
 */
package com.valsaro.beishop.home;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

public class ProductRateConfig {
    @SerializedName("product_rate_api")
    private ProductRate productRate;

    public static boolean isDynamicRateEnabled() {
        ProductRate productRate = null;

        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            productRate = configManager.getConfig(ProductRateConfig.class).productRate;
        }
        // A missing product_rate_api entry leaves productRate null, which gives false.
        return productRate != null && productRate.useDynamic == 1;
    }

    public final class ProductRate {
        @SerializedName("use_dynamic")
        public int useDynamic;
    }
}
