/*
 * Gson-mapped response for one page of free-trial products. It carries a success flag and message,
 * and paging fields for tab id, page, page size and has_more. It also holds a FreeTrialBlock
 * header with title, subtitle, view-more text and target, plus the ItemBean list under the key
 * list.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class HomeNewProductFreeTrialModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("tab_id")
    public int mTabId;

    @SerializedName("page_size")
    public int mPageSize;

    /**
     * page, page_size and tab_id are ints that stay 0 when absent, so a 0 cannot be told apart
     * from a missing key.
     */
    @SerializedName("page")
    public int mPage;

    @SerializedName("free_trial_block")
    public FreeTrialBlock mFreeTrialBlock;

    @SerializedName("list")
    public List<ItemBean> mItems;
    
    public static class FreeTrialBlock extends MineBexBaseModel {

        @SerializedName("title")
        public String mTitle;

        @SerializedName("sub_title")
        public String mSubTitle;

        @SerializedName("view_more_text")
        public String mViewMoreText;

        @SerializedName("target")
        public String mTarget;

    }

    public static class ItemBean extends MineBexBaseModel {

        @SerializedName("iid")
        public int mIid;

        /**
         * iid and num are int primitives, and an item missing either key reads it as 0.
         */
        @SerializedName("num")
        public int mNum;

        @SerializedName("img")
        public String mImg;

        @SerializedName("left_tag")
        public String mLeftTag;

        @SerializedName("target")
        public String mTarget;

        @SerializedName("title_prefix")
        public String mTitlePrefix;

        @SerializedName("title")
        public String mTitle;

        /**
         * Stored exactly as the JSON int, with no unit conversion or formatting applied in this
         * class.
         */
        @SerializedName("origin_price")
        public int mOriginPrice;

        /**
         * 申请状态
         */
        @SerializedName("apply_status")
        public int mApplyStatus;

    }

}
