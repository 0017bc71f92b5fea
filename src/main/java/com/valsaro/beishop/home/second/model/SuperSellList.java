/*
 * Gson model of one super-sell response page, deserialized by both request classes: paging state
 * from PagedModel plus product items, a rank ticker, time slots, category tabs, title images and
 * tofu entries. Fields missing from the response keep Java defaults, so the lists and nested
 * objects can be null. Only mPageTrackData starts non-null, as "", through its initializer.
 */
package com.valsaro.beishop.home.second.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.beishop.home.home.model.TimeSlotModel;

import java.util.List;

/**
 * 超级卖货Tab下单品列表
 */
public class SuperSellList extends PagedModel implements ListContainer<SuperSellProductModel> {

    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("show_transpond")
    public boolean mShowTranspond;
    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("page_track_data")
    public String mPageTrackData = "";
    /**
     * Product rows for the list; each entry is a HomeProductModel with super-sell extras.
     */
    @SerializedName("items")
    public List<SuperSellProductModel> mItems;
    /**
     * Rank ticker block, which may be absent.
     */
    @SerializedName("rank_dynamics")
    public RankDynamics mRankDynamics;
    @SerializedName("user_login_type")
    public int mUserLoginType;
    @SerializedName("plus_level")
    public int mPlusLevel;
    @SerializedName("time_slots")
    public List<TimeSlotModel> mTimeSlotList;
    /**
     * Category tabs; SuperSellCategoryTabModel.equals lets two parsed lists be compared element by
     * element.
     */
    @SerializedName("super_sell_category_tab")
    public List<SuperSellCategoryTabModel> mSuperSellCategoryTab;
    /**
     * Shares the SuperSellTitle shape with mSuperSellTitle: an image URL with its width and
     * height.
     */
    @SerializedName("super_sell_point")
    public SuperSellTitle mSuperSellPoint;
    @SerializedName(value = "super_sell_title")
    public SuperSellTitle mSuperSellTitle;
    /**
     * Tofu tiles shown by TofuAreaView, which displays at most the first four.
     */
    @SerializedName(value = "super_sell_tofu")
    public List<TofuAreaModel> mSuperSellTofu;

    @Override
    public List<SuperSellProductModel> getList() {
        return null;
    }

    /**
     * Ticker content: a list of RankItem entries, background, arrow and logo images, and a target
     * string for the whole block.
     */
    public static class RankDynamics extends MineBexBaseModel {

        @SerializedName("items")
        public List<RankItem> mItems;
        @SerializedName("bg_img")
        public IconPromotion mBgImg;
        @SerializedName("right_arrow")
        public IconPromotion mRightArrow;
        @SerializedName("target")
        public String mTarget;

        @SerializedName("logo")
        public IconPromotion mLogo;

        /**
         * One ticker entry: an avatar image, a description and an end time with its own display
         * text.
         */
        public static class RankItem extends MineBexBaseModel {
            @SerializedName("avatar")
            public IconPromotion mAvatar;
            @SerializedName("desc")
            public String desc;
            @SerializedName("end_time")
            public long mEndTime;
            @SerializedName("end_desc")
            public String mEndDesc;
        }
    }

    /**
     * Image descriptor reused for both the point and the title fields.
     */
    public static class SuperSellTitle extends MineBexBaseModel {
        @SerializedName("url")
        public String mUrl;
        @SerializedName("width")
        public int mWidth;
        @SerializedName("height")
        public int mHeight;
    }
}
