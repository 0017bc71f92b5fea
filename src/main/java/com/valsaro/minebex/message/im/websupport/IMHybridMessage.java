/*
 * Gson model of one message payload in which every mapped JSON key fills a public String field, so
 * numeric-looking values such as price, total_fee and time are kept as text for consumers to
 * parse.
 */
package com.valsaro.minebex.message.im.websupport;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class IMHybridMessage extends MineBexBaseModel {

    @SerializedName("type")
    public String mType;

    @SerializedName("scheme")
    public String mScheme;

    @SerializedName("pixel")
    public String mPixel;

    @SerializedName("md5")
    public String mMd5;

    @SerializedName("msgId")
    public String mMsgId;

    @SerializedName("time")
    public String mTime;

    @SerializedName("value")
    public String mValue;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("xml")
    public String mXml;

    @SerializedName("img")
    public String mImg;

    /**
     * The JSON key is itemNum, while the field is named mNum.
     */
    @SerializedName("itemNum")
    public String mNum;

    @SerializedName("price")
    public String mPrice;

    /**
     * oid, total_fee, gmt_create, price_min and product_id keep their JSON spellings only through
     * SerializedName.
     */
    @SerializedName("oid")
    public String mOid;

    @SerializedName("total_fee")
    public String mTotalFee;

    @SerializedName("gmt_create")
    public String mGmtCreate;

    @SerializedName("price_min")
    public String mPriceMin;

    @SerializedName("product_id")
    public String mProductId;

    @SerializedName("from")
    public String mFrom;

    @SerializedName("to")
    public String mTo;

    @SerializedName("status")
    public String mStatus;

}
