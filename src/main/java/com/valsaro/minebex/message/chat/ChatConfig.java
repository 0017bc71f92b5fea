/*
 * Gson-mapped chat settings read from the app's ConfigManager, with static getters that return a
 * configured page URL or a built-in default. Each getter copes with a missing manager or config
 * object. A null or empty configured value also falls back to the default.
 */
package com.valsaro.minebex.message.chat;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

public class ChatConfig {

    /**
     * Base address for the merchant chat page, returned by getMerchantChatUrl.
     */
    @SerializedName("im_h5_base_url")
    private String imH5BaseUrl;

    @SerializedName("private_chat_url")
    private String privateChatUrl;

    public static String getPrivateChatUrl() {
        ConfigManager configManager = ConfigManager.getInstance();
        ChatConfig chatConfig = null;
        if(configManager != null) {
            chatConfig = configManager.getConfig(ChatConfig.class);
        }
        String privateChatUrl = null;
        if(chatConfig != null) {
            privateChatUrl = chatConfig.privateChatUrl;
        }
        // TextUtils.isEmpty covers both null and empty, so an absent setting and an empty one both
        // use the default.
        if (TextUtils.isEmpty(privateChatUrl)) {
            privateChatUrl = "https://im.mall.example/service/privateChat/page.html";
        }
        return privateChatUrl;
    }

    public static String getMerchantChatUrl() {
        ConfigManager configManager = ConfigManager.getInstance();
        ChatConfig chatConfig = null;
        if (configManager != null) {
            chatConfig = configManager.getConfig(ChatConfig.class);
        }
        String re = null;
        if(chatConfig != null) {
            re = chatConfig.imH5BaseUrl;
        }
        if(TextUtils.isEmpty(re)) {
            re = "https://m.mall.example/im/merchant.html";
        }
        return re;
    }

}
