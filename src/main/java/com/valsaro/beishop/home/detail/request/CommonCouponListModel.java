/*
 * One entry of a coupon list, decoded by Gson. mType names the kind of entry. The matching payload
 * field carries its data: allowance, promotion, platform, store, title, summary or
 * promotion_helper. Each TYPE_ constant equals the JSON key of one payload field, so a reader can
 * pick the field to use by comparing mType with the constants.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.home.detail.model.AllowanceCouponModel;

public class CommonCouponListModel extends CommonData {

    public static final String TYPE_ALLOWANCE = "allowance";
    public static final String TYPE_PROMOTION = "promotion";
    public static final String TYPE_PLATFORM = "platform";
    public static final String TYPE_STORE = "store";
    public static final String TYPE_TITLE = "title";
    public static final String TYPE_PROMOTION_HELPER = "promotion_helper";
    public static final String TYPE_SUMMARY = "summary";

    @SerializedName("type")
    public String mType;

    @SerializedName("allowance")
    public AllowanceCouponModel mAllowanceInfo;

    @SerializedName("promotion")
    public CouponPromotionModel mPromotionInfo;

    @SerializedName("platform")
    public BdCoupon mCouponPlatform;

    @SerializedName("store")
    public BdCoupon mCouponStore;

    /**
     * Title and summary entries share the TitleModel shape.
     */
    @SerializedName("title")
    public TitleModel mTitleInfo;

    @SerializedName("summary")
    public TitleModel mSummaryInfo;

    @SerializedName("promotion_helper")
    public PromotionHelperModel mPromotionHelperInfo;
}
