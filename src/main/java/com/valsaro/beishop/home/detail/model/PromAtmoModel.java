package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 营销氛围腰封: one photo per phase (not started, on sale, expired) and an optional factory text.
 */
public class PromAtmoModel extends MineBexBaseModel {
    @SerializedName("factory_desc")
    public String factoryDesc;
    @SerializedName("fore_show_photo")
    public Photo foreShowPhoto;
    @SerializedName("special_sale_photo")
    public Photo specialSalePhoto;
    @SerializedName("normal_photo")
    public Photo normalPhoto;

    public static class Photo extends MineBexBaseModel {
        @SerializedName("url")
        public String url;
        /**
         * The height arrives as a string, so it has to be parsed; empty or non-numeric values must
         * be handled where it is used.
         */
        @SerializedName("height")
        public String height;
        @SerializedName("text_color")
        public String textColor;
    }
}
