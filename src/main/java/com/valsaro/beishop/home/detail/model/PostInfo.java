/*
 * Gson-mapped community post that fulfils SocialItem: author, subject and intro, counters, like
 * state, images, video and share info. Like, share and save counts are strings and the publicity
 * count is an int; the setters replace these fields and the getters read them back. getBizType and
 * getBizId identify the item as a post with its numeric id, and isVideoType and isImgType classify
 * the content by the video URL and the image list.
 */
package com.valsaro.beishop.home.detail.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.share.ShareInfo;

import java.util.List;

public class PostInfo extends BaseTimeLineModel implements SocialItem {

    @SerializedName("uid")
    public long mUid;
    
    @SerializedName("member_id")
    public String mMemberId;

    @SerializedName("post_id")
    public int mPostId;

    @SerializedName("subject")
    public String mSubject;

    @SerializedName("intro")
    public String mIntro;

    /**
     * Expose matters only under a Gson set to exclude unannotated fields; with such a Gson,
     * mTitleIcon is the only field declared here that is kept.
     */
    @Expose
    @SerializedName("title_icon")
    public IconPromotion mTitleIcon;

    @SerializedName("relation_tag")
    public String mRelationTag;

    @SerializedName("repurchase_tag")
    public String mRepurchaseTag;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("nick")
    public String mNick;

    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("follow_status")
    public int mFollowStatus;

    @SerializedName("like_times")
    public String mLikeTimes;

    @SerializedName("has_like")
    public boolean hasLiked;

    @SerializedName("save_times")
    public String mSaveTimes;

    @SerializedName("share_times")
    public String mShareTimes;

    @SerializedName("publicity_times")
    public int mPublicityTimes;

    @SerializedName("summary")
    public String mSummary;

    @SerializedName("share_id")
    public int mShareId;

    @SerializedName("share_info")
    public ShareInfo mShareInfo;

    @SerializedName("head_img")
    public String mHeadImg;

    @SerializedName("imgs")
    public List<String> mImgs;

    @SerializedName("video_info")
    public MaterialVideoInfo videoInfo;

    @SerializedName("member_home_target")
    public String memberHomeTarget;

    @Override
    public int getShareId() {
        return mShareId;
    }

    @Override
    public void setLikeCount(String likeCount) {
        mLikeTimes = likeCount;
    }

    @Override
    public String getLikeCount() {
        // A null or empty like count reads as 0, while the share and save getters return their raw
        // fields, which may be null.
        if(TextUtils.isEmpty(mLikeTimes))
            return "0";
        return mLikeTimes;
    }

    @Override
    public void setShareCount(String shareCount) {
        mShareTimes = shareCount;
    }

    @Override
    public String getShareCount() {
        return mShareTimes;
    }

    @Override
    public void setSaveCount(String saveCount) {
        mSaveTimes = saveCount;
    }

    public ShareInfo getShareInfo(){
        return mShareInfo;
    }

    @Override
    public SyncMomentInfoBean getSyncMomentMap() {
        // Always null: this type supplies no sync-moment data.
        return null;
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
        hasLiked = like;
    }

    public String getMemberId(){
        return mMemberId;
    }

    @Override
    public List<String> getImgs(){
        return mImgs;
    }

    @Override
    public String getBizType() {
        // A fixed tag, used together with getBizId to identify the item.
        return "post";
    }

    @Override
    public String getBizId() {
        // The decimal text of the int id, so 1024 gives 1024, and 0 when post_id was absent.
        return Integer.toString(mPostId);
    }

    @Override
    public String getShareDesc() {
        // Share text comes from the summary field, not from the intro or the subject.
        return mSummary;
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
    public boolean isVideoType(){
        return videoInfo != null && !TextUtils.isEmpty(videoInfo.videoUrl);
    }

    @Override
    public boolean isImgType(){
        // True when at least one image URL is present; since this is checked apart from the video
        // test, a post can be both video type and image type.
        return mImgs != null && mImgs.size() > 0;
    }

    @Override
    public void setPublicityCount(int publicityCount) {
        mPublicityTimes = publicityCount;
    }

    @Override
    public int getPublicityCount() {
        return mPublicityTimes;
    }

    public final static String TYPE_VIDEO = "2";
    public final static String TYPE_IMG = "1";

}
