/*
 * Models a brand coupon parsed from JSON. It holds ids tying it to a user's brand coupon, the
 * coupon and an event, plus display text, amount and condition, and status and type ints. It also
 * carries share content in a nested BrandShareInfo. It reads two pairs of times:
 * start_time/end_time and gmt_begin/gmt_end.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.module.brand.BrandShareInfo;

public class CouponBrand extends MineBexBaseModel {

    @Expose
    @SerializedName("my_coupon_brand_id")
    public int mMyCouponId; //我的品牌优惠券id

    @Expose
    @SerializedName("coupon_id")
    public int mCouponId;

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("icon")
    public String mIcon; //品牌icon

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("tip")
    public String mTip;

    @Expose
    @SerializedName("send_limit")
    public String mSendLimit;

    @Expose
    @SerializedName("applicable_brand")
    public String mApplicableBrand;

    @Expose
    @SerializedName("serial_number")
    public String mSerialNumber;

    /**
     * Gson builds a BrandShareInfo from the nested object under share_info_hand, or leaves this
     * field null when the key is absent.
     */
    @Expose
    @SerializedName("share_info_hand")
    public BrandShareInfo mBrandShareInfo; //品牌券分享内容

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("type")
    public int mType;

    @Expose
    @SerializedName("denominations")
    public int mDenominations;

    @Expose
    @SerializedName("start_time")
    public long mStartTime;

    @Expose
    @SerializedName("end_time")
    public long mEndTime;

    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin; //详情页接口需要的开始时间

    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd; //详情页接口需要的截止时间

    @Expose
    @SerializedName("condition")
    public int mCondition;

    @Expose
    @SerializedName("detail_title")
    public String mDetailTitle; //详情页标题

    @Expose
    @SerializedName("martshow_title")
    public String mMartshowTitle; //商品橱窗标题

    @Expose
    @SerializedName("need_share")
    public int mNeedShare;  //是否领券需要分享

    /**
     * Starts true on construction; it is the only field in this class without Gson annotations.
     */
    public boolean isShow = true;

}
