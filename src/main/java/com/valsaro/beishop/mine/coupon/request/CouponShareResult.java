/*
 * Gson result of a share report. It holds a message, a success flag and the share content under
 * "data", parsed as ShareInfo.
 */
package com.valsaro.beishop.mine.coupon.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.share.ShareInfo;

public class CouponShareResult extends MineBexBaseModel {
    @SerializedName("message")
    public String message;

    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public ShareInfo shareInfo;
}
