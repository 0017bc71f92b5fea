/*
 * Gson-mapped block from the subscribe_webchat_model key, holding display lines of icon, title and
 * content, plus a button's text and icon and a QR code URL.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ShipmentSubscribeWechat extends MineBexBaseModel {

    @Expose
    @SerializedName("lines")
    public List<Line> mShareLines;

    @Expose
    @SerializedName("button_text")
    public String mShareBtnText;

    @Expose
    @SerializedName("button_icon")
    public String mShareBtnIcon;

    /**
     * Filled from qr_code_url, despite the share-image field name.
     */
    @Expose
    @SerializedName("qr_code_url")
    public String mShareImageUrl;

    public static class Line extends MineBexBaseModel {
        @Expose
        @SerializedName("icon")
        public String icon;

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("content")
        public String content;
    }
}
