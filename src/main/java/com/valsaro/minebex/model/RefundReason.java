/*
 * Gson model of one refund reason: an integer reason code, its display text and an optional tip.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefundReason {
    @Expose
    @SerializedName("reason")
    public int mReason;
    @Expose
    @SerializedName("text")
    public String mText;
    @SerializedName("tip")
    public String mTip;
}
