/*
 * Refund detail response holding an API version string, the business data parsed as
 * ReturnApplyInfo, and a component section.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 退款详情
 */
public class RefundDetail extends MineBexBaseModel {

    @Expose
    @SerializedName("version")
    private String mApiVersion;

    @Expose
    @SerializedName("data")
    public ReturnApplyInfo mBizData;

    /**
     * Kept as a raw Gson tree rather than mapped to a class, so its keys are read later by
     * whatever consumes it.
     */
    @Expose
    @SerializedName("component")
    public JsonObject mComponentJsonObject;

}
