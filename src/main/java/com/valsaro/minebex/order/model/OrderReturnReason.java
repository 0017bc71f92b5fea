/*
 * One selectable return reason: the numeric reason id and its description text, read from
 * reason_id and desc.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 退货原因
 */
public class OrderReturnReason extends MineBexBaseModel{

    @Expose
    @SerializedName("reason_id")
    public int reason_id;
    @Expose
    @SerializedName("desc")
    public String desc;
}
