/*
 * Material-circle feed post read by Gson, exposing its counts, like state, images and video
 * through the SocialItem methods. Unlike MaterialInfo, its id is an int from material_circle_id,
 * and that id serves as both the share id and the biz id. The relation tag and the share
 * description are always empty.
 */
package com.valsaro.beishop.home.detail.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.bdbase.share.ShareInfo;

import java.util.List;

public class MaterialCircleInfo extends BaseTimeLineModel implements SocialItem{


    /**
     * Has no SerializedName and is not filled from a named key.
     */
    public boolean hasExpand;


    @SerializedName("material_circle_id")
    public int mMaterialCircleId;

    @SerializedName("member_id")
    public String mMemberId;

    @SerializedName("nick")
    public String mNick;

    @SerializedName("avatar")
    public String mAvatar;

    /**
     * Counts arrive as strings and are stored as given; only getLikeCount replaces a missing
     * value.
     */
    @SerializedName("like_times")
    public String mLikeTimes;

    @SerializedName("has_like")
    public boolean hasLiked;

    @SerializedName("share_times")
    public String mShareTimes;

    @SerializedName("save_times")
    public String mSaveTimes;

    @SerializedName("publicity_times")
    public int mPublicityTimes;

    @SerializedName("imgs")
    public List<String> mImgs;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("recommend_tag")
    public String mRecommendTag;

    @SerializedName("video_info")
    public MaterialVideoInfo videoInfo;


    @SerializedName("share_info")
    public ShareInfo mShareInfo;

    @SerializedName("sync_moment_info")
    public SyncMomentInfoBean mSyncMomentInfo;


    @Override
    public int getShareId() {
        return mMaterialCircleId;
    }

    @Override
    public void setLikeCount(String count) {
        mLikeTimes = count;
    }

    @Override
    public String getLikeCount() {
        // Null or empty becomes "0", so likes always read as a number-like string. Share and save
        // counts are returned as stored and may be null.
        if (TextUtils.isEmpty(mLikeTimes)) {
            return "0";
        }
        return mLikeTimes;
    }

    @Override
    public void setShareCount(String count) {
        mShareTimes = count;
    }

    @Override
    public String getShareCount() {
        return mShareTimes;
    }

    @Override
    public void setSaveCount(String count) {
        mSaveTimes = count;
    }

    public ShareInfo getShareInfo() {
        return mShareInfo;
    }

    @Override
    public String getSaveCount() {
        return mSaveTimes;
    }

    @Override
    public boolean isLike() {
        return hasLiked;
    }

    @Override
    public void setLike(boolean like) {
        this.hasLiked = like;
    }

    public String getMemberId() {
        return mMemberId;
    }

    @Override
    public List<String> getImgs() {
        return mImgs;
    }

    @Override
    public String getBizId() {
        // Uses the same int as getShareId, turned into text; for example 42 gives "42".
        return String.valueOf(mMaterialCircleId);
    }

    @Override
    public String getBizType() {
        // A fixed type that tells these posts apart from the "material" type of MaterialInfo.
        return "material_circle";
    }

    @Override
    public String getNickName() {
        return mNick;
    }

    @Override
    public String getRelationTag() {
        return "";
    }

    @Override
    public boolean isVideoType() {
        // A video post needs a non-empty video URL; a cover alone does not count.
        return videoInfo != null && !TextUtils.isEmpty(videoInfo.videoUrl);
    }

    @Override
    public boolean isImgType() {
        // An image post needs at least one entry, so an empty list gives false. This check and
        // isVideoType are independent and can both be true.
        return mImgs != null && mImgs.size() > 0;
    }

    @Override
    public String getShareDesc() {
        return "";
    }

    @Override
    public void setPublicityCount(int count) {
        mPublicityTimes = count;
    }

    @Override
    public int getPublicityCount() {
        return mPublicityTimes;
    }

    @Override
    public SyncMomentInfoBean getSyncMomentMap() {
        return mSyncMomentInfo;
    }
}
