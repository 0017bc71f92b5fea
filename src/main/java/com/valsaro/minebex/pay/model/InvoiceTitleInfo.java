package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * Plain Gson holder not derived from MineBexBaseModel; numeric type codes come straight from the
 * server.
 */
public class InvoiceTitleInfo {
    @SerializedName("type")
    public int invoiceType;
    @SerializedName("title_type")
    public int titleType;
    @SerializedName("title_name")
    public String titleName;
    @SerializedName("title_sn")
    public String titleSn;
    @SerializedName("tel")
    public String phone;
    @SerializedName("mail")
    public String email;
}
