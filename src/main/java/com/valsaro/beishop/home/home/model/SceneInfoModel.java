/*
 * Holds a titled block with a target, a sale text with its color, and items that each give an
 * image, a price and an item id, all as strings.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SceneInfoModel extends MineBexBaseModel {
    @Expose
    @SerializedName("sale_infos")
    public SaleInfoModel mSaleInfo;

    @Expose
    @SerializedName("items")
    public List<SceneInfoItemModel> mSceneInfoItems;

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("title")
    public String mTitle;

    public static class SaleInfoModel extends MineBexBaseModel {
        @SerializedName("desc")
        public String mDesc;

        @SerializedName("color")
        public String mColor;
    }

    public static class SceneInfoItemModel extends MineBexBaseModel {
        @SerializedName("img")
        public String mImg;

        @SerializedName("price")
        public String mPrice;

        @SerializedName("item_id")
        public String mItemID;
    }
}
