/*
 * Gson model bundling a list of PayMethodData with a tid, a source and a timestamp kept as a
 * string.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MineBexPayParam extends MineBexBaseModel {

    @SerializedName("pay_params")
    public List<PayMethodData> mPayParams;

    @SerializedName("tid")
    public String tid;

    @SerializedName("source")
    public String source;

    @SerializedName("ts")
    public String timeStamp;

}
