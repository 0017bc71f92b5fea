/*
 * Gson model holding one PayMethodDetail per named payment method, each with a description,
 * promotion text and an int disable flag; a method missing from the JSON leaves its field null.
 */
package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PayMethodsDescV2 extends MineBexBaseModel {

    @SerializedName("alipay")
    public PayMethodDetail mAlipay;

    @SerializedName("weixin")
    public PayMethodDetail mWeixin;

    @SerializedName("huabei")
    public PayMethodDetail mHuabei;

    public static class PayMethodDetail extends MineBexBaseModel {
        @SerializedName("desc")
        public String mDesc;

        @SerializedName("promotion_text")
        public String mPromotionText;

        @SerializedName("disable")
        public int mDisable;
    }

}
