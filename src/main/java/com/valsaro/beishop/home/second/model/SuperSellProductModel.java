/*
 * One row of SuperSellList.mItems: a HomeProductModel extended with a background image, an
 * activity icon and title, a header, and a real-seller icon and text. The inner classes hold the
 * nested JSON objects.
 */
package com.valsaro.beishop.home.second.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.home.home.model.HomeProductModel;

public class SuperSellProductModel extends HomeProductModel {
    @Expose
    @SerializedName("background_image")
    public IconPromotion mBackgroundImage;
    @Expose
    @SerializedName("activity_icon")
    public ActivityIcon mActivityIcon;
    @Expose
    @SerializedName("activity_title")
    public ActivityTitle mActivityTitle;
    @Expose
    @SerializedName("header")
    public PdtHeader mHeader;

    /**
     * Reuses the ActivityIcon shape: a url with height and width.
     */
    @Expose
    @SerializedName("real_seller_icon")
    public ActivityIcon realSellerIcon;

    @Expose
    @SerializedName("real_seller_desc")
    public String realSellerDesc;

    public boolean isAddRealSellerDesc = false;


    public class ActivityIcon extends MineBexBaseModel {
        @Expose
        @SerializedName("url")
        public String url;
        @Expose
        @SerializedName("height")
        public int height;
        @Expose
        @SerializedName("width")
        public int width;
    }

    public class ActivityTitle extends MineBexBaseModel {
        @Expose
        @SerializedName("prefix_title")
        public String prefixTitle;
        @Expose
        @SerializedName("title")
        public String title;
    }

    /**
     * Product header: a secondary image plus a text content object whose color is kept as a
     * string.
     */
    public class PdtHeader extends MineBexBaseModel {
        @SerializedName("sub_img")
        @Expose
        public IconPromotion mSubImg;

        @SerializedName("content")
        @Expose
        public Content content;

        public class Content extends MineBexBaseModel {
            @SerializedName("content")
            @Expose
            public String content;

            @SerializedName("color")
            @Expose
            public String color;
        }

    }
}
