/*
 * Holds what the server returns after a withdrawal password is checked: payee details, withdrawal
 * hints, help links and amount limits, on top of the common fields inherited from CommonData.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/**
 * 输入提现密码，检查的返回结果
 */

public class CheckResult extends CommonData {
    @SerializedName("real_name")
    public String realName;
    @SerializedName("alipay_account")
    public String alipayAccount;
    @SerializedName("withdraw_hint")
    public String withdrawHint;
    @SerializedName("tel")
    public String tel;
    @SerializedName("withdraw_money")
    public int withdrawMoney;
    @SerializedName("withdraw_money_max")
    public int withdrawMoneyMax;
    @SerializedName("help_url")
    public String helpUrl;
    @SerializedName("help_contact_url")
    public String helpContactUrl;
    @SerializedName("has_pay_secret")
    public boolean hasPaySecret;
}
