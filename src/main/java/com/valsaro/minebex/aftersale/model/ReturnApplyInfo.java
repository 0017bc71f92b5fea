/*
 * Gson model of one return application. It groups order and item identifiers, contact details, the
 * chosen reason code with its text, quantity and refund values, and the ordered Product.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.Product;

/**
 * Apply-info payload. It does not extend MineBexBaseModel.
 */
public class ReturnApplyInfo {

    @Expose
    @SerializedName("orid")
    public int orid;

    @Expose
    @SerializedName("oiid")
    public int oiid;

    @Expose
    @SerializedName("contacts")
    public String contacts;

    @Expose
    @SerializedName("tel")
    public String tel;

    @Expose
    @SerializedName("reason")
    public int reason;

    @Expose
    @SerializedName("reason_desc")
    public String reasonDesc;

    @Expose
    @SerializedName("refund_type")
    public String refundType;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("num")
    public int num;

    @Expose
    @SerializedName("refund")
    public int refund;

    @Expose
    @SerializedName("return_address")
    public String returnAddress;

    /**
     * is_c2c is typed int rather than boolean, so Gson expects a JSON number for it, unlike
     * btn_supplement_show.
     */
    @Expose
    @SerializedName("is_c2c")
    public int isC2c;

    @Expose
    @SerializedName("order_item")
    public Product orderItem;


    @Expose
    @SerializedName("btn_supplement_show")
    public boolean btnSupplementShow;

    @SerializedName("event_type")
    public String eventType;

}
