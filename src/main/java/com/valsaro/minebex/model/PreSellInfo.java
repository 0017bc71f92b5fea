/*
 * Presale pricing: price, deduction and deposit as ints, plus the final-payment window bounds as
 * longs. Only mPresellPrice lacks @Expose, so an expose-only Gson skips it.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreSellInfo extends MineBexBaseModel {

    @SerializedName("presell_price")
    public int mPresellPrice;//&(预售价格)

    @Expose
    @SerializedName("deduction")
    public int mDeduction;//抵扣金额

    @Expose
    @SerializedName("deposit")
    public int mDeposit;//支付定金

    @Expose
    @SerializedName("final_begin")
    public long mFinalBegin;//支付尾款开始时间

    @Expose
    @SerializedName("final_end")
    public long mFinalEnd;//支付尾款截止时间
}
