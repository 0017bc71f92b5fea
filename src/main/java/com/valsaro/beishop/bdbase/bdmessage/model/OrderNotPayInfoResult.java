/*
 * Gson model for the unpaid-order query. The outer success, message and data fields are marked
 * @Expose and keyed by their field names, while AlertInfo fields use @SerializedName.
 */
package com.valsaro.beishop.bdbase.bdmessage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OrderNotPayInfoResult extends MineBexBaseModel {

    @Expose
    public boolean success;
    @Expose
    public String message;
    @Expose
    public AlertInfo data;

    public static class AlertInfo extends MineBexBaseModel {
        @SerializedName("type")
        public int type;
        /**
         * link_url fills target, which OrderNotPayHolder.onClick navigates to.
         */
        @SerializedName("link_url")
        public String target;
        @SerializedName("title")
        public String title;
        @SerializedName("thumb_img")
        public String thumbImg;
        @SerializedName("gmt_end")
        public long gmtEnd;
        @SerializedName("desc")
        public String desc;
    }
}
