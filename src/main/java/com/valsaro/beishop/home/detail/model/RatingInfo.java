/*
 * Rating row parsed by Gson, covering two data types, rate and xinde, which are told apart by
 * comparing mDataType with the two constants. Along with the reviewer's profile, text, stars,
 * images and timestamps, it nests an optional user follow-up, seller reply, seller follow-up reply
 * and an agree count. isExpand and isEmptyView are view state that starts as false.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

public class RatingInfo extends MineBexBaseModel {
    /**
     * Expected values of mDataType; this class does not compare against them.
     */
    public static final String DATA_TYPE_RATE = "rate";
    public static final String DATA_TYPE_XINDE = "xinde";

    /**
     * Not annotated, so Gson would fill these only from keys named exactly isExpand and
     * isEmptyView.
     */
    public boolean isExpand = false;
    public boolean isEmptyView = false;

    /**
     * The id is an int read from rid; it is 0 when absent.
     */
    @Expose
    @SerializedName("rid")
    public int mId;
    @Expose
    @SerializedName("data_type")
    public String mDataType;
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("vip_card_icon_url")
    public String mVipTagImg;
    @SerializedName("vip_card_icon_target")
    public String mVipJumpLink;
    @Expose
    @SerializedName("display_name")
    public String mDisplayName;
    @SerializedName("join_time_desc")
    public String mJoinTimeDesc;
    @Expose
    @SerializedName("icon")
    public String mXindeIcon;
    @Expose
    @SerializedName("target")
    public String mTarget;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("desc")
    public String mDesc;
    @Expose
    @SerializedName("introduce")
    public String mIntroduce;
    @Expose
    @SerializedName("highlight")
    public String mTag;
    @Expose
    @SerializedName("like_and_comment")
    public String mLikeAndComment;
    @Expose
    @SerializedName("user_target")
    public String mUserTarget;
    /**
     * Star rating is an int here, while RateInfo keeps rate_star as a string.
     */
    @Expose
    @SerializedName("rate_star")
    public int mStar;
    /**
     * Birthday is a long with no unit set in this class; a separate string carries the age text.
     */
    @Expose
    @SerializedName("baby_birthday")
    public long mBirthdayOfBaby;
    @Expose
    @SerializedName("baby_age")
    public String mAgeOfBaby;

    @Expose
    @SerializedName("imgs")
    public ArrayList<String> mImages;
    @Expose
    @SerializedName("comment")
    public String mComment;
    @Expose
    @SerializedName("sku_properties")
    public String mSKUDes;
    /**
     * Creation time is a long, 0 when absent; its unit is not defined here.
     */
    @Expose
    @SerializedName("gmt_create")
    public long mCreateTime;
    /**
     * Null when the agree block is missing, so readers must check before using mAgreeNum.
     */
    @Expose
    @SerializedName("agree")
    public Agree mAgree;

    @SerializedName("relation_tag")
    public String mRelationTag;

    /**
     * 追评
     */
    @Expose
    @SerializedName("user_append")
    public UserAppend mUserAppend;

    /**
     * 商家回复
     */
    @Expose
    @SerializedName("seller_reply")
    public SellerReply mSellerReply;

    /**
     * Reuses SellerReply for the seller's follow-up, read from a separate key.
     */
    @Expose
    @SerializedName("seller_reply_append")
    public SellerReply mSellerReplyAppend;

    /**
     * Follow-up block with a time description, comment and images.
     */
    public static class UserAppend extends MineBexBaseModel {

        @Expose
        @SerializedName("create_time_desc")
        public String mCreateTimeDesc;

        @Expose
        @SerializedName("comment")
        public String mComment;

        @Expose
        @SerializedName("imgs")
        public ArrayList<String> mImages;

        /**
         * True only when all three fields are null; an empty comment "" or an empty image list
         * still counts as content, so isEmpty returns false.
         */
        public boolean isEmpty() {
            return mComment == null && mCreateTimeDesc == null && mImages == null;
        }
    }

    /**
     * Holds just the reply comment text.
     */
    public static class SellerReply extends MineBexBaseModel {
        @Expose
        @SerializedName("comment")
        public String mComment;
    }

    /**
     * Agree count plus a local agreed flag.
     */
    public static class Agree extends MineBexBaseModel {
        @Expose
        @SerializedName("agree_num")
        public int mAgreeNum;

        public boolean mAgreed;
    }
}
