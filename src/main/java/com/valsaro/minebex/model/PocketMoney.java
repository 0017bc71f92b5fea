/*
 * Pocket money info from Gson: an int amount and promotion price, plus rule link, icon and message
 * strings that stay null when their keys are absent.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PocketMoney extends MineBexBaseModel {

    @Expose
    @SerializedName("amount")
    public int mAmount;

    @Expose
    @SerializedName("promotion_price")
    public int mPromotionPrice;

    @Expose
    @SerializedName("rule_url")
    public String mRuleUrl;

    @Expose
    @SerializedName("icon")
    public String mIcon;

    @Expose
    @SerializedName("message")
    public String mMessage;
}
