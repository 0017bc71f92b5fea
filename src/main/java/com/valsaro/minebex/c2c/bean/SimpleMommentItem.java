/*
 * Maps one feed moment from JSON through Gson annotations, with getters that resolve fields the
 * server may send under two names. getStatus prefers product_status over status, getProductNum
 * takes the larger of product_num and stock, and getLikeUsersCount prefers a positive like_num
 * over like_users_count. setLIkeUsersCount keeps the two like fields consistent with that getter.
 * equals compares moment ids only.
 */
package com.valsaro.minebex.c2c.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SimpleMommentItem extends MineBexBaseModel {

    public static final int PRODUCT_DATE_TYPE_VISIBLE = 1;
    public static final int PRODUCT_DATE_TYPE_INVISIBLE = 2;
    public static final int PRODUCT_DATE_TYPE_GONE = 3;

    /**
     * The starting value of mProductStatus. While the field still holds it, getStatus falls back
     * to mStatus, and a payload that really sends -10086 is handled the same way.
     */
    private static final int IMPOSIBLE_VALUE = -10086;
    @Expose
    @SerializedName("moment_id")
    public String mMomentId;
    @Expose
    @SerializedName("type")
    public int mType;
    @Expose
    @SerializedName("iid")
    public String mItemId;
    @Expose
    @SerializedName("img")
    public String mImgUrl;
    @Expose
    @SerializedName("content")
    public String mContent;
    @Expose
    @SerializedName("user_info")
    public UserInfoItem mUserInfo;
    @Expose
    @SerializedName("uid")
    public String mUid;
    @Expose
    @SerializedName("comment_num")
    public int mCommentNum;

    /**
     * Starts at -1, so getLikeUsersCount reports like_users_count until like_num holds a positive
     * value.
     */
    @Expose
    @SerializedName("like_num")
    public int mLikeNum = -1;
    @Expose
    @SerializedName("like_users_count")
    public int mLikeUsersCount;
    @Expose
    @SerializedName("is_liked")
    public int mIsLiked;
    @Expose
    @SerializedName("gmt_modified")
    public long mGmtModified;
    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;
    @SerializedName("parse_urls")
    public List<String> mUrls;
    @SerializedName("render_type")
    public int mRenderType;
    @Expose
    @SerializedName("pins")
    public List<String> mPins;
    @Expose
    @SerializedName("imgs")
    public List<ImgItem> mImgItem;

    @Expose
    @SerializedName("stock")
    public int mStock;

    @Expose
    @SerializedName("promotion_tag")
    public String mPromotionTag;

    @Expose
    @SerializedName("show_price")
    public String mPrice;

    @SerializedName("origin_price")
    public String mOriginPrice;

    @SerializedName("date")
    public String mDate;
    @SerializedName("gmt_create")
    public String mGmtCreate;
    @Expose
    @SerializedName("status")
    public int mStatus;
    @Expose
    @SerializedName("sales")
    public int mSales;
    @Expose
    @SerializedName("literal_circles")
    public List<Literal> mLiteralCircles;
    @Expose
    @SerializedName("product_num")
    public int mProductNum;

    @Expose
    @SerializedName("product_status")
    public int mProductStatus = IMPOSIBLE_VALUE; //商品状态

    @Expose
    @SerializedName("literal_ats")
    public List<Literal> mLiteralAts;
    @Expose
    @SerializedName("price_min")
    public int mPriceMin;
    @Expose
    @SerializedName("show_location")
    public int mShowLocation; //是否显示地址

    @Expose
    @SerializedName("is_hot")
    public int mIsHot; // 是否热门

    /**
     * Has no JSON mapping; only setProductDateType changes it, and it starts at 0.
     */
    private int mProductDateType;

    /**
     * Example: product_status 2 with status 1 gives 2. With mProductStatus still at -10086 and
     * status 1, the result is 1.
     */
    public int getStatus() {
        return mProductStatus != IMPOSIBLE_VALUE ? mProductStatus : mStatus;
    }

    public List<ImgItem> getImgs() {
        return mImgItem;
    }

    /**
     * Example: product_num 0 with stock 5 gives 5, and both at 3 give 3.
     */
    public int getProductNum() {
        return Math.max(mProductNum, mStock);
    }

    public UserInfoItem getUserInfo() {
        return mUserInfo;
    }

    /**
     * like_num wins only when it is above zero. like_num of 0 or -1 with like_users_count 7 gives
     * 7, while like_num 4 gives 4.
     */
    public int getLikeUsersCount() {
        if (mLikeNum > 0) {
            return mLikeNum;
        }
        return mLikeUsersCount;
    }

    public int getIsLiked() {
        return mIsLiked;
    }

    public void setLIkeUsersCount(int likeUsersCount) {
        // Writes like_users_count, and like_num too while the getter reads it, so a following get
        // returns the new value, zero as well.
        if (mLikeNum > 0) {
            mLikeNum = likeUsersCount;
        }
        mLikeUsersCount = likeUsersCount;
    }

    /**
     * Despite its name, this stores the value that getIsLiked returns.
     */
    public void isLiked(int isLiked) {
        mIsLiked = isLiked;
    }

    public int getRedirectType() {
        return mRedirectType;
    }

    public String getItemId() {
        return mItemId;
    }

    public List<String> getPins() {
        return mPins;
    }

    public String getUid() {
        return mUid;
    }

    public String getContent() {
        return mContent;
    }

    public String getMomentId() {
        return mMomentId;
    }

    public int getType() {
        return mType;
    }

    public String getShowPrice() {
        return mPrice;
    }

    public String getPromotionTag() {
        return mPromotionTag;
    }

    /**
     * Identity rests on the moment id alone, so two items with the same id are equal even if every
     * other field differs. The getClass check means a subclass instance never equals a plain one.
     * TextUtils.equals treats two null ids as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        SimpleMommentItem other = (SimpleMommentItem) obj;
        return TextUtils.equals(this.mMomentId, other.mMomentId);
    }

    public int getRenderType() {
        return mRenderType;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getOriginPrice() {
        return mOriginPrice;
    }

    public int getProductDateType() {
        return mProductDateType;
    }

    public void setProductDateType(int productDateType) {
        mProductDateType = productDateType;
    }
}
