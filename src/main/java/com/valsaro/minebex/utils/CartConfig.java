/*
 * Holds cart settings that Gson fills from the cart_login_desc and vip_pay_tip_begin_time keys;
 * the static getter reads them from the CartConfig instance held by the ConfigManager singleton.
 */
package com.valsaro.minebex.utils;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

/**
 * @description 购物车配置信息
 */

public class CartConfig {

    /**
     * 购物车登录提示描述
     */
    @SerializedName("cart_login_desc")
    private String cartLoginDesc;

    /**
     * VIP支付提示的开始时间
     */
    @SerializedName("vip_pay_tip_begin_time")
    private String vipPayTipBeginTime;

    public final String getCartLoginDesc() {
        if (TextUtils.isEmpty(cartLoginDesc)) {
            // A fixed prompt is used when the configured text is null or empty.
            return "您还没有登录示例商城，请先登录哦~";
        }
        return cartLoginDesc;
    }

    public static String getVipPayTipBeginTime() {
        ConfigManager instance = ConfigManager.getInstance();
        if (instance != null) {
            CartConfig cartConfig = instance.getConfig(CartConfig.class);
            if (cartConfig != null) {
                return cartConfig.vipPayTipBeginTime;
            }
        }
        // A missing manager or config gives an empty string, while a loaded config can still
        // return a null field.
        return "";
    }

}
