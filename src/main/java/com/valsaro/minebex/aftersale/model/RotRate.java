/*
 * Gson model of one rot_rate_map entry, holding an int rate, a description and a refund_num kept
 * as a String.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RotRate extends MineBexBaseModel {

    @SerializedName("rot_rate")
    @Expose
    public int rotRate;

    @SerializedName("desc")
    @Expose
    public String desc;

    @SerializedName("refund_num")
    @Expose
    public String refundNum;
}
