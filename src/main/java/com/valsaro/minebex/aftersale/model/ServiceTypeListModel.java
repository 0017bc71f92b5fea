/*
 * Response model for the service-type list, holding a message and success flag, string order
 * identifiers, the refund type and an explanatory tips string. It also holds the ServiceTypeData
 * entries found under data and an int is_refund value.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ServiceTypeListModel extends MineBexBaseModel {

    @Expose
    @SerializedName("msg")
    public String msg;
    @Expose
    @SerializedName("successs")
    public boolean isSuccess;
    @Expose
    @SerializedName("cid")
    public String cid;

    @Expose
    @SerializedName("oid")
    public String oid;

    @Expose
    @SerializedName("oiid")
    public String oiid;

    @Expose
    @SerializedName("refund_type")
    public String refundType;
    @Expose
    @SerializedName("tips")
    public String tips;//说明
    @Expose
    @SerializedName("data")
    public List<ServiceTypeData> serviceTypeDatas;

    /**
     * is_refund is typed int, so Gson needs a JSON number here rather than true or false.
     */
    @Expose
    @SerializedName("is_refund")
    public int is_refund;
}
