/*
 * Gson-mapped brand advertisement block: a title with its icon, and a list of Item entries that
 * each pair an image and text with a brand id, a target and a trace id.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BrandAdModel extends MineBexBaseModel {

    @SerializedName("title_icon")
    public String mTitleIcon;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("ad_items")
    public List<Item> mItems;

    /**
     * One entry of ad_items. Every field is a String and stays null when its key is missing.
     */
    public static class Item extends MineBexBaseModel {
        @SerializedName("img")
        public String mImg;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("desc")
        public String mDesc;

        @SerializedName("brand_img")
        public String mBrandImg;

        @SerializedName("brand_id")
        public String mBrandId;

        @SerializedName("target")
        public String mTarget;

        @SerializedName("trace_id")
        public String mTraceId;
    }

}
