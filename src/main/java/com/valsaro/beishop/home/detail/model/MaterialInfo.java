/*
 * Material feed post read by Gson, offering the same SocialItem accessors as MaterialCircleInfo.
 * It is keyed by a string share_id, which getShareId parses and getBizId returns unchanged. It
 * also carries relation, repurchase and recommend tags, a title icon, a share description, and a
 * user-recall object that is set through setUserRecallData.
 */
package com.valsaro.beishop.home.detail.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.share.ShareInfo;

import java.util.List;

public class MaterialInfo extends BaseTimeLineModel implements SocialItem{


    /**
     * hasExpand and hasBackFlow have no SerializedName and start out false.
     */
    public boolean hasExpand;

    public boolean hasBackFlow;


    @SerializedName("member_id")
    public String mMemberId;

    @SerializedName("nick")
    public String mNick;

    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("like_times")
    public String mLikeTimes;

    @SerializedName("has_like")
    public boolean hasLiked;

    @SerializedName("share_times")
    public String mShareTimes;

    @SerializedName("save_times")
    public String mSaveTimes;

    @SerializedName("publicity_times")//发表的次数
    public int mPublicityTimes;

    @SerializedName("imgs")
    public List<String> mImgs;

    @SerializedName("relation_tag")
    public String mRelationTag;

    @SerializedName("repurchase_tag")
    public String mRepurchaseTag;

    @SerializedName("recommend_tag")
    public String mRecommendTag;

    /**
     * Kept as text; getShareId needs it to be empty or to hold a decimal integer.
     */
    @SerializedName("share_id")
    public String mShareId;

    @Expose
    @SerializedName("title_icon")
    public IconPromotion mTitleIcon;


    @SerializedName("share_info")
    public ShareInfo mShareInfo;

	/**
	 *  关于分享的描述字段
	 */
	@SerializedName("share_desc")
	public String mShareDesc;

    @SerializedName("sync_moment_info")
    public SyncMomentInfoBean mSyncMomentInfo;

    @Override
    public int getShareId() {
        // Null or empty gives 0; anything else goes through Integer.valueOf, so "123" gives 123,
        // and text that is not an integer throws NumberFormatException.
        if (!TextUtils.isEmpty(mShareId)) {
            return Integer.valueOf(mShareId);
        } else {
            return 0;
        }
    }

    @Override
    public void setLikeCount(String count) {
        mLikeTimes = count;
    }

    @Override
    public String getLikeCount() {
        // Null or empty becomes "0"; share and save counts are returned as stored.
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
        // Returns mShareId unchanged, so it can be null where getShareId would give 0.
        return mShareId;
    }

    @Override
    public String getBizType() {
        // A fixed type that tells these posts apart from the "material_circle" type of
        // MaterialCircleInfo.
        return "material";
    }

    @Override
    public String getRelationTag() {
        return mRelationTag;
    }

    @Override
    public String getNickName() {
        return mNick;
    }


    @SerializedName("video_info")
    public MaterialVideoInfo videoInfo;

    @Override
    public boolean isVideoType() {
        // Only a non-empty video URL marks the post as a video.
        return videoInfo != null && !TextUtils.isEmpty(videoInfo.videoUrl);
    }

    @Override
    public boolean isImgType() {
        // Needs at least one image; this check and isVideoType can both be true.
        return mImgs != null && mImgs.size() > 0;
    }


    @Override
    public String getShareDesc() {
        return mShareDesc;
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

    /**
     * Not annotated and filled only through setUserRecallData.
     */
    private UserRecallData mUserRecallData;

    public void setUserRecallData(UserRecallData data) {
        mUserRecallData = data;
    }

    public UserRecallData getUserRecallData() {
        return mUserRecallData;
    }
}
