/*
 * Gson model that pairs an untyped refund_desc_map JSON object with the list of RefundReasonTypes
 * read from refund_type_reasons.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RefundReasonList extends MineBexBaseModel {

    @SerializedName("refund_desc_map")
    @Expose
    public JsonObject mRefundDescMap;
    @SerializedName("refund_type_reasons")
    @Expose
    public List<RefundReasonTypes> mItems;
}
