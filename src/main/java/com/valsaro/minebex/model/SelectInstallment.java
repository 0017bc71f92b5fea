/*
 * Gson model of an installment choice: title, tips, number of terms, and an update text with its
 * target.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 提交订单- 分期付款
 */
public class SelectInstallment extends MineBexBaseModel {
    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("tips")
    public String mTips;

    /**
     * Number of installment terms, as an int.
     */
    @Expose
    @SerializedName("term_num")
    public int mTermNum;

    @Expose
    @SerializedName("update_text")
    public String mUpdateText;

    @Expose
    @SerializedName("update_target")
    public String mTarget;
}
