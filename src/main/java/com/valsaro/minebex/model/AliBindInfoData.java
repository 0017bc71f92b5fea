/*
 * Gson model that maps "is_bind" to a boolean flag and "account" to an account string.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * 支付宝绑定信息
 */
public class AliBindInfoData extends MineBexBaseModel {
    @SerializedName("is_bind")
    public boolean isBind;
    @SerializedName("account")
    public String aliAccount;
}
