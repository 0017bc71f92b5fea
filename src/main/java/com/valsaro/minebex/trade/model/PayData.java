/*
 * Gson model of a payment reply: a success flag, a message and a nested DataParam that holds
 * prepay id, nonce, timestamp, package, partner id, app id, sign, a pay_type number, a url and a
 * sign_url.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PayData extends MineBexBaseModel{
    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("data")
    public DataParam data;

    public static class DataParam extends MineBexBaseModel{

        @Expose
        @SerializedName("prepayid")
        public String prepayId;

        @Expose
        @SerializedName("noncestr")
        public String nonceStr;

        @Expose
        @SerializedName("timestamp")
        public long timeStamp;

        @Expose
        @SerializedName("package")
        public String packageValue;

        @Expose
        @SerializedName("partnerid")
        public String partnerId;

        @Expose
        @SerializedName("appid")
        public String appId;

        @Expose
        @SerializedName("sign")
        public String sign;

        /**
         * Stays 0 when the reply omits pay_type.
         */
        @Expose
        @SerializedName("pay_type")
        public int pay_type;

        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("sign_url")
        public String signUrl;
    }
}
