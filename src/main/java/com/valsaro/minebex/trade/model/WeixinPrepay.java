/*
 * Holds the fields of a prepay response, such as the app, partner and prepay ids, nonce,
 * timestamp, signature and app key, as Gson maps them from their lowercase JSON keys.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class WeixinPrepay extends MineBexBaseModel {
    @SerializedName("appid")
    @Expose
    public String appId;

    @SerializedName("partnerid")
    @Expose
    public String partnerId;

    @SerializedName("prepayid")
    @Expose
    public String prepayId;

    /**
     * The JSON key is package, a Java keyword, hence the field name packageValue.
     */
    @SerializedName("package")
    @Expose
    public String packageValue;

    @SerializedName("noncestr")
    @Expose
    public String nonceStr;

    @SerializedName("timestamp")
    @Expose
    public long timeStamp;

    @SerializedName("sign")
    @Expose
    public String sign;

    @SerializedName("appkey")
    @Expose
    public String appKey;
}
