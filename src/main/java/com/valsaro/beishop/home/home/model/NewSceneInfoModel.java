/*
 * Holds a response with a success flag and two sections, live_items and quality_items, both
 * listing entries of the shared ItemsBean type. The live section carries its own icon size and
 * bubble flag, while the quality section nests icon and sale-text sub-objects.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class NewSceneInfoModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("live_items")
    public LiveItemsBean mLiveItems;
    @SerializedName("quality_items")
    public QualityItemsBean mQualityItems;

    public static class LiveItemsBean extends MineBexBaseModel {

        @SerializedName("icon_width")
        public int mIconWidth;
        @SerializedName("icon_height")
        public int mIconHeight;
        @SerializedName("icon")
        public String mIcon;
        @SerializedName("title")
        public String mTitle;
        /**
         * The key is the camel-case showBubble, while ItemsBean reads show_bubble. Gson matches
         * keys exactly, so each spelling must match the JSON as sent.
         */
        @SerializedName("showBubble")
        public boolean mShowBubble;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("items")
        public List<ItemsBean> mItems;

    }

    public static class QualityItemsBean extends MineBexBaseModel {

        @SerializedName("sale_infos")
        public SaleInfosBean mSaleInfos;
        @SerializedName("icon_info")
        public IconInfoBean mIconInfo;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("items")
        public List<ItemsBean> mItems;

        /**
         * Nested inside QualityItemsBean, so outside code names it QualityItemsBean.SaleInfosBean,
         * separate from the same-named class in SceneInfoV3Model.
         */
        public static class SaleInfosBean extends MineBexBaseModel {

            @SerializedName("desc")
            public String mDesc;
            @SerializedName("color")
            public String mColor;
        }

        public static class IconInfoBean extends MineBexBaseModel {

            @SerializedName("icon_width")
            public int mIconWidth;
            @SerializedName("icon_height")
            public int mIconHeight;
            @SerializedName("icon")
            public String mIcon;
        }

    }

    /**
     * Shared by both sections. beginTime is camel-case and read as an int, so a value outside int
     * range fails the parse.
     */
    public static class ItemsBean extends MineBexBaseModel {

        @SerializedName("beginTime")
        public int mBeginTime;
        @SerializedName("iid")
        public int mIid;
        @SerializedName("img")
        public String mImg;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("color")
        public String mColor;
        @SerializedName("show_bubble")
        public boolean mShowBuble;

    }
}
