/*
 * Holds the message-center and IM page addresses that ConfigManager fills through Gson field
 * names. Each address falls back to a built-in value when the configured one is missing or empty.
 * The instance method opens the message center, while the two static getters look up the config on
 * every call.
 */
package com.valsaro.beishop.bdbase.bdmessage;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.beishop.bdbase.UrlRouter;

/**
 * Keeps the class from code shrinking, so Gson can still fill these fields by reflection.
 */
@Keep
public class BdMessageConfig {

    /**
     * 消息中心地址
     */
    @SerializedName("message_url")
    public String messageUrl;

    /**
     * 商家账号IM文档地址
     */
    @SerializedName("im_subm_url")
    public String mImSubMUrl;

    /**
     * 普通用户账号IM文档地址
     */
    @SerializedName("im_subc_url")
    public String mImSubCUrl;

    private static final String IM_MERCHANT_URL = "m.shop.example/im/merchant.html";

    /**
     * 去掉http或者https
     */
    private static final String IM_PRIVATECHAT_URL = "im.shop.example/service/privateChat/page.html";

    private static final String DEFAULT_URL = "http://m.shop.example/message/center.html";

    /**
     * Routes to messageUrl, or to DEFAULT_URL when messageUrl is null or empty. A null activity
     * makes the call do nothing.
     */
    public void gotoMessageCenter(Activity activity) {
        String url = messageUrl;
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        if (activity != null) {
            UrlRouter.route(activity, url, null);
        }
    }

    /**
     * A missing ConfigManager instance, a missing config object or an empty field all lead to
     * IM_MERCHANT_URL; otherwise the configured value is returned unchanged.
     */
    public static String getImSubMUrl() {
        ConfigManager configManager = ConfigManager.getInstance();
        String subMUrl = null;
        if (configManager != null) {
            BdMessageConfig config = configManager.getConfig(BdMessageConfig.class);
            if (config != null) {
                subMUrl = config.mImSubMUrl;
            }
        }

        if (TextUtils.isEmpty(subMUrl)) {
            return IM_MERCHANT_URL;
        } else {
            return subMUrl;
        }
    }

    /**
     * Same lookup as getImSubMUrl, but it reads mImSubCUrl and falls back to IM_PRIVATECHAT_URL.
     */
    public static String getImSubCUrl() {
        ConfigManager configManager = ConfigManager.getInstance();
        String subCUrl = null;
        if (configManager != null) {
            BdMessageConfig config = configManager.getConfig(BdMessageConfig.class);
            if (config != null) {
                subCUrl = config.mImSubCUrl;
            }
        }

        if (TextUtils.isEmpty(subCUrl)) {
            return IM_PRIVATECHAT_URL;
        } else {
            return subCUrl;
        }
    }
}
