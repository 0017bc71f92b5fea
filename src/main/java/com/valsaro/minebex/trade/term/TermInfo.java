package com.valsaro.minebex.trade.term;

import com.google.gson.annotations.SerializedName;

/**
 * 分期还款实体类
 */
public final class TermInfo {

    /** 期数 */
    @SerializedName("term_num")
    public int num;

    /** 期数说明 */
    @SerializedName("term_title")
    public String title;

    /** 手续费 */
    @SerializedName("term_fee")
    public String fee;

    /**
     * 月付金额文字
     */
    @SerializedName("month_pay_amount_text")
    public String monthPayAmountText;

    /**
     * 是否可以点击
     */
    @SerializedName("enable")
    public boolean enabled;

}
