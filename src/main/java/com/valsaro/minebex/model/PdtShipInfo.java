/*
 * Product shipping info: a country icon, a buy-from label and a shipment description. Each is a
 * Gson-filled string that stays null when its key is absent.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 商品运输信息
 */
public class PdtShipInfo extends MineBexBaseModel {

    @Expose
    @SerializedName("country_icon")
    public String countryIcon;

    @Expose
    @SerializedName("buy_from")
    public String buyFrom;

    @Expose
    @SerializedName("shipment_desc")
    public String shipmentDesc;
}
