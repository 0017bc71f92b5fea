/*
 * Gson model of one order line in a shipment: its image, after-sale status, item, SKU and
 * order-item ids, SKU properties, title and amounts.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShipmentOrderItem extends MineBexBaseModel {

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("aftersale_status")
    public String mAftersaleStatus;

    /**
     * discount is the only numeric field. Quantity, subtotal, price and origin price arrive as
     * strings, so callers must parse them before doing arithmetic.
     */
    @Expose
    @SerializedName("discount")
    public int mDiscount;

    @Expose
    @SerializedName("iid")
    public String mIid;

    @Expose
    @SerializedName("sku_id")
    public String mSkuId;

    @Expose
    @SerializedName("subtotal")
    public String mSubtotal;

    @Expose
    @SerializedName("num")
    public String mNum;

    @Expose
    @SerializedName("sku_properties")
    public String mSkuProperties;

    @Expose
    @SerializedName("price")
    public String mPrice;

    @Expose
    @SerializedName("oiid")
    public String mOiid;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("origin_price")
    public String mOriginPrice;
}
