/*
 * Holds the message-center address that Gson fills from the "message_url" key, and opens it
 * through AdRouter. If the field is empty or null, a built-in address is used instead.
 */
package com.valsaro.minebex.cart.activity;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ad.AdRouter;

/**
 * function：消息配置
 */
@Keep
public class BdMessageConfig {
   
    @SerializedName("message_url")
    public String messageUrl;

    public void gotoMessageCenter(Activity activity){
        String url = messageUrl;
        if (TextUtils.isEmpty(url)) {
            url = "http://m.beidian.com/message/center.html";
        }
        // A null activity makes the call do nothing. Otherwise the address becomes the target of a
        // fresh Ads object, which is the form AdRouter.open accepts.
        if (activity != null) {
            Ads ads = new Ads();
            ads.target = url;
            AdRouter.open(ads, activity);
        }
    }
}
