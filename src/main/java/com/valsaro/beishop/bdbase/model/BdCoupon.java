/*
 * Gson model for a coupon, extending Coupon with display texts, counts, tag images, apply and
 * share state, and fields for the coupon-claim page. Most fields map one JSON key each, while
 * mTarget also accepts the key target. updateApplyStatus is the only method that changes state,
 * and it moves canApply and mApplyStatus together. Parceling goes through JSON: writeToParcel
 * stores toJsonString() as one string and CREATOR parses it back with GsonUtils.fromJson4, so a
 * field crosses a Parcel only if that JSON round trip carries it.
 */
package com.valsaro.beishop.bdbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.beishop.bdbase.share.ShareInfo;

/**
 * bd转卖 优惠券model
 */
public class BdCoupon extends Coupon {
    @SerializedName("coupon_title")
    public String couponTitle;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("apply_desc")
    public String applyDesc;

    //可分享类型描述
    public static final String COUPON_TYPE_BRAND = "brand";
    /**
     * Possible couponType values, alongside COUPON_TYPE_BRAND above; couponType itself stays a raw
     * string.
     */
    public static final String COUPON_TYPE_PLATFORM = "platform";
    @SerializedName("coupon_type")
    public String couponType;

    @SerializedName("total_count")
    public int totalCount;

    @SerializedName("applied_count")
    public int appliedCount;

    @SerializedName("coupon_tag")
    public String couponTag;
    @SerializedName("coupon_tag_img")
    public String couponTagImg;
    @SerializedName("coupon_desc")
    public String couponDesc;

    /**
     * The field name differs from its JSON key, tag_img; search by the key when tracing server
     * data.
     */
    @Expose
    @SerializedName("tag_img")
    public String timeoutNotifyImg;

    @SerializedName("coupon_prompt")
    public String couponPrompt;

    @SerializedName("status_text")
    public String statusText;
    @SerializedName("status_img")
    public String statusImg;
    @SerializedName("min_sub_title")
    public String minSubTitle;

    @SerializedName("special_coupon_tag_title")
    public String mSpecialCouponTagTitle;

    @SerializedName("time_text")
    public String timeText;

    @SerializedName("bottom_left_img")
    public String bottomLeftImg;

    @SerializedName("bottom_text")
    public String bottomText;

    ////////////////////////////// 领取优惠券页面

    @SerializedName("apply_id")
    public int applyId;//领取优惠券id

    @SerializedName("share_info")
    public ShareInfo shareInfo;//分享参数

    @SerializedName("owned")
    public boolean mOwned;

    /**
     * Values for mApplyStatus; updateApplyStatus writes only APPLY_CONTINUE or APPLIED of these.
     */
    public static final String PDT_COUPON_STATUS_APPLY = "apply";
    public static final String PDT_COUPON_STATUS_APPLIED = "applied";
    public static final String PDT_COUPON_STATUS_APPLY_CONTINUE = "apply_continue";

    @SerializedName("apply_status")
    public String mApplyStatus;

    public static final String PDT_COUPON_STATUS_PLATFORM = "platform";
    public static final String PDT_COUPON_STATUS_STORE = "store";

    public static final String PDT_COUPON_STATUS_APPLY_OUT = "applied_out";
    public static final String PDT_COUPON_STATUS_JUMP = "jump";

    @SerializedName("related_img")
    public String mRelatedImg;

    @SerializedName("related_desc")
    public String mRelatedDesc;

    @SerializedName("encode_apply_id")
    public String mEncodeApplyId;

    /**
     * Accepts either target_url or target from JSON; if both appear, Gson keeps whichever it reads
     * last.
     */
    @SerializedName(value = "target_url", alternate = {"target"})
    public String mTarget;

    /**
     * Starts true on a constructed instance and is rewritten by updateApplyStatus.
     */
    @SerializedName("can_apply")
    public boolean canApply = true;

    public boolean expandDetail = false;

    @SerializedName("can_be_shared")
    public boolean canBeShare;

    @SerializedName("use")
    public boolean mUse;

    @SerializedName("time_desc")
    public String mTimeDesc;

    @SerializedName("brand_id")
    public int mBrandId;

    @SerializedName("from_avatar")
    public String fromAvatar;

    @SerializedName("from_desc")
    public String fromDesc;

    @SerializedName("device")
    public String device;

    @SerializedName("gmt_used")
    public String gmtUsed;

    @SerializedName("share_type_text")
    public String mShareTypeText;

    @SerializedName("permanent_share_text")
    public String mPermanentShareText;

    @SerializedName("temporary_share_text")
    public String mTemporaryShareText;

    @SerializedName("permanent_share_title")
    public String mPermanentShareTitle;

    @SerializedName("temporary_share_title")
    public String mTemporaryShareTitle;
    //是否是特殊场景优惠券
    @SerializedName("is_special_scene")
    public boolean isSpecialScene;

    //特殊场景优惠券描述
    @SerializedName("special_scene_desc")
    public String specialSceneDesc;

    /**
     * Keeps the two apply fields in step, e.g. updateApplyStatus(false) leaves canApply false and
     * mApplyStatus equal to applied, while true gives apply_continue.
     */
    public void updateApplyStatus(boolean canApply) {
        this.canApply = canApply;
        mApplyStatus = canApply ? PDT_COUPON_STATUS_APPLY_CONTINUE : PDT_COUPON_STATUS_APPLIED;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole coupon becomes one JSON string and flags are ignored, so CREATOR below must
        // read back exactly one string.
        dest.writeString(toJsonString());
    }

    public static final Creator<BdCoupon> CREATOR = new Creator() {
        @Override
        public BdCoupon createFromParcel(Parcel source) {
            // Rebuilds the coupon by parsing the single JSON string that writeToParcel wrote.
            BdCoupon couponModel = GsonUtils.fromJson4(source.readString(), BdCoupon.class);
            return couponModel;
        }

        @Override
        public BdCoupon[] newArray(int size) {
            return new BdCoupon[size];
        }
    };
}
