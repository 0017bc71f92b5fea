/*
 * Extends the shared user info with values Gson reads from this response: the login type, an int
 * from "beidian_money", a help contact link, and the completed, awaiting-receipt and
 * awaiting-payment counts.
 */
package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.MinebexUserInfo;

public class BdUserInfo extends MinebexUserInfo {

    @SerializedName("user_login_type")
    public int userLoginType;//0:微信登录用户 1:app登录用户

    @SerializedName("beidian_money")
    public int beidianMoney;

    @SerializedName("help_contact_url")
    public String mHelpContactUrl;

    @SerializedName("completed_count")
    public int completedCount;

    @SerializedName("wait_receipt_count")
    public int waitReceiptCount;

    @SerializedName("wait_pay_count")
    public int waitPayCount;

}
