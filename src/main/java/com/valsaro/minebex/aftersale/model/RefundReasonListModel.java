/*
 * Response envelope holding a msg string, a success flag and a data object parsed into
 * RefundReasonData, whose helpers then read its reason map.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RefundReasonListModel extends MineBexBaseModel {
    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose
    @SerializedName("success")
    public boolean isSuccess;

    @Expose
    @SerializedName("data")
    public RefundReasonData refundReasonData;

}
