/*
 * Data model for a red packet shown on the order page, mapped from JSON by Gson through the
 * SerializedName keys. The outer fields carry display text, images, a shop id and a packet type,
 * and the nested ExShareInfo carries the content used to share it.
 */
package com.valsaro.minebex.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 订单页红包
 */
public class OrderBag extends MineBexBaseModel {

    public static class ExShareInfo extends MineBexBaseModel {
        @SerializedName("avatar")
        public String avatar;//头像地址
        @SerializedName("content")
        public String content;//文案
        @SerializedName("desc")
        public String desc;//产品描述
        @SerializedName("img")
        public String img;//图片地址
        @SerializedName("price")
        public int price;//价格
        @SerializedName("origin_price")
        public int originPrice;//原价
        @SerializedName("shop_name")
        public String shopName;//店铺名称
        @SerializedName("title")
        public String title;//文案
        @SerializedName("icon")
        public String icon;//标签/角标图标
        @SerializedName("share_imgs")
        public List<String> shareImgs;//图片地址列表
        @SerializedName("qr_title")
        public String qrTitle;//文案
        @SerializedName("link")
        public String link;//链接地址
        @SerializedName("link_title")
        public String linkTitle;//链接文案地址

        @SerializedName("share_type")
        public int shareType;//分享方式

        @SerializedName("platforms")
        public List<String> platforms;

        /**
         * Has no SerializedName, so Gson fills this field only from a JSON key with this exact
         * name; the same holds for commissionValue.
         */
        public String platforms_string;//分享平台

        public int commissionValue;//佣金
    }

    /**
     * Expose only matters when the Gson instance excludes fields without it; the fields of the
     * nested ExShareInfo carry no Expose.
     */
    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("share_info")
    public ExShareInfo share_info;

    @Expose
    @SerializedName("simg")
    public String simg;

    @Expose
    @SerializedName("shop_id")
    public String shop_id;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("back_img")
    public String back_img;

    @Expose
    @SerializedName("rp_type")
    public int rp_type;

    @Expose
    @SerializedName("bottom_text")
    public String bottom_text;

}
