/*
 * Review entry parsed by Gson that fills the SocialItem contract, so shared social UI can read and
 * update its like, share, save and publicity counts. Like, share and save counts arrive as strings
 * while publicity is an int. Each setter writes straight into the parsed field, so later getters
 * return the local value. Several contract methods return constants instead of payload data: biz
 * type "rate", share id 0, a null sync moment, and never a video.
 */
package com.valsaro.beishop.home.detail.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.share.ShareInfo;

import java.util.List;

public class RateInfo extends MineBexBaseModel implements SocialItem{
    public boolean hasExpand;

    /**
     * E.G. BB201610105509843
     */
    @SerializedName("rate_id")
    public String mRateId;

    @SerializedName("rate_star")
    public String mRateStar;

    @SerializedName("sku_properties")
    public String mSkuProperties;

    @SerializedName("like_times")
    public String mLikeTimes;

    /**
     * Unlike the string counters around it, the publicity count is an int and is 0 when absent.
     */
    @SerializedName("publicity_times")
    public int mPublicityTimes;

    @SerializedName("share_times")
    public String mShareTimes;

    @SerializedName("save_times")
    public String mSaveTimes;

    /**
     * 是否点过赞
     */
    @SerializedName("has_like")
    public boolean hasLiked;

    @SerializedName("imgs")
    public List<String> mImgs;

    @SerializedName("member_id")
    public String mMemberId;

    @SerializedName("nick")
    public String mNick;

    @SerializedName("avatar")
    public String mAvatar;

    @Expose
    @SerializedName("title_icon")
    public IconPromotion mTitleIcon;

    /**
     * 好评标识，右上角角标，比如“超人气”
     */
    @SerializedName("right_tag_img")
    public String mRightTagImg;

    @SerializedName("comment")
    public String mComment;

    @SerializedName("repurchase_tag")
    public String mRepurchaseTag;

    @SerializedName("share_info")
    public ShareInfo mShareInfo;

    @SerializedName("relation_tag")
    public String mRelationTag;

    @Override
    public void setLikeCount(String likeCount) {
        this.mLikeTimes = likeCount;
    }

    @Override
    public String getLikeCount() {
        // A null or empty like count is reported as "0": mLikeTimes null or "" gives "0", while
        // "12" gives "12".
        return TextUtils.isEmpty(mLikeTimes) ? "0" : mLikeTimes;
    }

    @Override
    public void setShareCount(String shareCount) {
        this.mShareTimes = shareCount;
    }

    @Override
    public String getShareCount() {
        // Unlike getLikeCount, this returns the raw value, which may be null.
        return mShareTimes;
    }

    @Override
    public void setSaveCount(String saveCount) {
        this.mSaveTimes = saveCount;
    }

    public ShareInfo getShareInfo() {
        return mShareInfo;
    }

    @Override
    public String getSaveCount() {
        // Returns the raw save count, possibly null.
        return mSaveTimes;
    }

    @Override
    public boolean isLike() {
        return hasLiked;
    }

    @Override
    public void setLike(boolean isLike) {
        hasLiked = isLike;
    }

    public String getMemberId() {
        return mMemberId;
    }

    @Override
    public List<String> getImgs() {
        return mImgs;
    }

    @Override
    public String getBizType() {
        // A fixed string marks this item as a rate; together with getBizId it forms the (type, id)
        // pair.
        return "rate";
    }

    @Override
    public String getBizId() {
        return mRateId;
    }

    @Override
    public String getShareDesc() {
        // Sharing uses the review's comment text as its description.
        return mComment;
    }

    @Override
    public int getShareId() {
        // Always 0; rate entries carry no share id of their own.
        return 0;
    }

    @Override
    public SyncMomentInfoBean getSyncMomentMap() {
        // Always null, so callers of the contract must handle a missing sync moment.
        return null;
    }


    @Override
    public boolean isVideoType() {
        // Rate entries never report video content.
        return false;
    }


    @Override
    public String getRelationTag() {
        return mRelationTag;
    }

    @Override
    public String getNickName() {
        return mNick;
    }

    @Override
    public boolean isImgType() {
        // True only for a non-null list with at least one entry; null or an empty list gives
        // false.
        return mImgs != null && mImgs.size() > 0;
    }

    @Override
    public void setPublicityCount(int count) {
        this.mPublicityTimes = count;
    }

    @Override
    public int getPublicityCount() {
        // Returns the int set through setPublicityCount or parsed from publicity_times.
        return mPublicityTimes;
    }
}
