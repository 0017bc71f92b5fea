/*
 * Holds left_items and right_items, two areas of the same AreaData shape. Each area has begin and
 * end times with their text forms, an icon, a sale text, a target, a title and an item list.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class SceneInfoV3Model extends MineBexBaseModel {
    @SerializedName("left_items")
    public AreaData mLeftItems;
    @SerializedName("right_items")
    public AreaData mRightItems;

    public static class AreaData extends MineBexBaseModel {
        @SerializedName("finish_desc")
        public String mFinishDesc;
        /**
         * These times are ints, unlike the long gmt fields in HomeProductModel. A JSON number
         * outside int range fails the parse with a JsonSyntaxException.
         */
        @SerializedName("gmt_end")
        public int mGmtEnd;
        @SerializedName("gmt_begin")
        public int mGmtBegin;
        @SerializedName("gmt_end_desc")
        public String mGmtEndDesc;
        @SerializedName("gmt_begin_desc")
        public String mGmtBeginDesc;
        @SerializedName("icon_info")
        public IconPromotion mIconInfo;
        @SerializedName("sale_infos")
        public SaleInfosBean mSaleInfos;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("items")
        public List<ItemsBean> mItems;
    }

    public static class SaleInfosBean extends MineBexBaseModel {
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("color")
        public String mColor;
    }

    /**
     * Distinct from NewSceneInfoModel.ItemsBean; within this package, use the qualified name
     * SceneInfoV3Model.ItemsBean to pick this one.
     */
    public static class ItemsBean extends MineBexBaseModel {
        @SerializedName("img")
        public String mImg;
        @SerializedName("iid")
        public int mIid;
        @SerializedName("color")
        public String mColor;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("background_color")
        public String mBackgroundColor;
    }
}
