/*
 * Models cross-border details for a product: a tax warning text, shipping data in PdtShipInfo, a
 * tax block in TaxInfo, and an icon. Only some fields carry @Expose. A Gson built with
 * excludeFieldsWithoutExposeAnnotation would parse only those fields and skip tax_info and
 * oversea_icon.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtOverseaInfo extends MineBexBaseModel {

    //关税强提醒文案
    @Expose
    @SerializedName("tax_desc")
    public String mTaxDesc;

    @Expose
    @SerializedName("ship_info")
    public PdtShipInfo mPdtShipInfo;

    @SerializedName("tax_info")
    public TaxInfo mTaxInfo;

    @SerializedName("oversea_icon")
    public String mOverseaIcon;

    public static class PdtShipInfo extends MineBexBaseModel {
        @Expose
        @SerializedName("shipment_desc")
        public String shipmentDesc;

        @Expose
        @SerializedName("buy_from")
        public String buyFrom;

        @Expose
        @SerializedName("country_icon")
        public String countryIcon;
    }

    public static class TaxInfo extends MineBexBaseModel {

        @SerializedName("title")
        public String mTitle;

        @SerializedName("desc")
        public String mDesc;

        @SerializedName("url")
        public String mUrl;

        /**
         * mDeletePrice is a float while mPrice is an int, so a fractional price value in the JSON
         * would fail to parse into mPrice.
         */
        @SerializedName("delete_price")
        public float mDeletePrice;

        @SerializedName("price")
        public int mPrice;

        @SerializedName("price_tip")
        public String mPriceTip;
    }
}
