/*
 * Gson-mapped page of the home follow list. It holds the HomeConcernModel items, a has_more flag,
 * a middle title, empty-state and update tip texts, page tracking data, and a FrequentBrands block
 * of brand entries. Through ListContainer it hands out the items via getList, which returns the
 * parsed field itself.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.upload.net.model.BaseModel;

import java.util.List;

/**
 * 首页关注列表
 */

public class HomeConcernList extends BaseModel implements ListContainer<HomeConcernModel> {

    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("middle_title")
    public HomeConcernModel.MiddleTitle mMiddleTitle;

    @SerializedName("empty_message")
    public String mEmptyMessage;

    @SerializedName("update_tips")
    public String mUpdateTips;

    @SerializedName("items")
    public List<HomeConcernModel> mHomeConcernList;

    @SerializedName("frequent_brands")
    public FrequentBrands mFrequentBrands;

    /**
     * Starts as the empty string, so a fresh instance has a non-null tracking value until the JSON
     * replaces it.
     */
    @SerializedName("page_track_data")
    public String mPageTrackData = "";

    public static class FrequentBrands extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;

        @SerializedName("target")
        public String mTarget;

        @SerializedName("title_desc")
        public String mTitleDesc;

        @SerializedName("brand_list")
        public List<BrandList> mBrandList;

        public static class BrandList extends MineBexBaseModel {

            /**
             * brand_id is an int primitive here, so an entry without it reads as brand 0.
             */
            @SerializedName("brand_id")
            public int mBid;

            @SerializedName("name")
            public String mName;

            @SerializedName("logo")
            public String mLogo;

            @SerializedName("desc_img")
            public String mDescImg;

            @SerializedName("desc")
            public String mDesc;

            @SerializedName("target")
            public String mTarget;
        }
    }

    @Override
    public List<HomeConcernModel> getList() {
        // Returns the same list instance rather than a copy, or null when items was absent, so
        // changes made through it alter this model.
        return mHomeConcernList;
    }
}
