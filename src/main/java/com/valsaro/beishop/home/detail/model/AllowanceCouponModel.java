package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 津贴 row of the coupon dialog: background and icon images, texts and the button's target.
 */
public class AllowanceCouponModel extends MineBexBaseModel {
    @SerializedName("title")
    public String title;
    @SerializedName("sub_title")
    public String subTitle;
    @SerializedName("desc")
    public String desc;
    @SerializedName("target")
    public String mTarget;
    /**
     * Either image may be absent from the response; its getter then returns null.
     */
    @SerializedName("bg_img")
    private Img bgImg;
    @SerializedName("icon_img")
    private Img iconImg;

    public Img getBgImg() {
        return bgImg;
    }

    public Img getIconImg() {
        return iconImg;
    }

    /**
     * Image url with its size in half-dp; absent sizes are null.
     */
    public static class Img extends MineBexBaseModel {
        @SerializedName("img")
        private String img;
        @SerializedName("width")
        private Integer width;
        @SerializedName("height")
        private Integer height;

        public String getImg() {
            return img;
        }

        public Integer getWidth() {
            return width;
        }

        public Integer getHeight() {
            return height;
        }
    }
}
