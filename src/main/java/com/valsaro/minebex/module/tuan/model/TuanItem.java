/*
 * Group-buy item that extends MartShowItem with Gson-mapped sale data: counts, prices, type image
 * and text, begin, end and promotion times, stock, tags, jump target and bottom promotions. A few
 * fields are set only in code, and string constants name the group-buy types. The nested VipIcon
 * checks whether a VIP price icon can be drawn.
 */
package com.valsaro.minebex.module.tuan.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BottomPromotionModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.MartShowItem;

import java.io.Serializable;
import java.util.List;

/**
 * Because this class is Serializable, every non-transient field must hold serializable values,
 * BottomPromotionModel list elements included, or Java serialization throws
 * NotSerializableException.
 */
public class TuanItem extends MartShowItem implements Serializable{

    /**
     * The JSON key num maps to mSum.
     */
    @SerializedName("num")
    @Expose
    public int mSum;

    @SerializedName("cms_prefix")
    @Expose
    public String mCmsPrefix;

    @SerializedName("cms_price")
    @Expose
    public int mCmsPrice;

    @SerializedName("cms_desc")
    @Expose
    public String mCmsDesc;

    @SerializedName("spec_desc")
    @Expose
    public String mSpecDesc;

    @SerializedName("tag_desc")
    @Expose
    public String mTagDesc;

    @SerializedName("jump_target")
    @Expose
    public String mJumpTarget;

    @SerializedName("brand_logo")
    @Expose
    public String mBrandLogo;

    @SerializedName("brand")
    @Expose
    public String mBrand;

    /**
     * The JSON key price_group maps to mTuanPrice.
     */
    @SerializedName("price_group")
    @Expose
    public int mTuanPrice;

    @SerializedName("sale_total_num")
    @Expose
    public int mSaleTotalNumber;//总销量

    @SerializedName("sale_num")
    @Expose
    public int mSaleNumber;//销量

    @SerializedName("followed_num")
    @Expose
    public int mFollowedNum;//关注人数

    @SerializedName("tags")
    @Expose
    public String mTags;

    @SerializedName("um_type_img")
    @Expose
    public String mTuanTypeImg;

    @SerializedName("um_type_desc")
    @Expose
    public String mTuanTypeDesc;

    @SerializedName("notify_time")
    @Expose
    public long mNotifyTime;

    @SerializedName("bottom_promotions")
    @Expose
    public List<BottomPromotionModel> mBottomPromotions;

    @SerializedName("gmt_begin")
    @Expose
    public long mBeginTime;

    @SerializedName("gmt_end")
    @Expose
    public long mEndTime;

    /**
     * The type arrives as an int; it is a separate value from the string constants below.
     */
    @SerializedName("um_type")
    @Expose
    public int mTuanType;

    @SerializedName("custom_tag")
    @Expose
    public String mCustomTag;

    @SerializedName("event_id")
    @Expose
    public int mEId;

    @SerializedName("total_stock")
    @Expose
    public int mTotalStock;

    @SerializedName("surplus_stock")
    @Expose
    public int mSurplusStock;

    /**
     * The is_hot key arrives as an int, while is_seckill below is read as a boolean.
     */
    @SerializedName("is_hot")
    @Expose
    public int hot;

    @SerializedName("is_seckill")
    @Expose
    public boolean mIsSeckill;

    @SerializedName("gmt_promotion_end")
    @Expose
    public long mGmtPromotionEnd;

    @SerializedName("um_promotion_desc")
    @Expose
    public String mUmPromotionDesc;

    @SerializedName("logo")
    @Expose
    public String mLogo;

    @SerializedName("privilege")
    @Expose
    public int mPrivilege;

    @SerializedName("promotion_desc")
    @Expose
    public String mPromotionDesc;

    @SerializedName("click_num")
    @Expose
    public int mClickNumber;

    public int mStartTime;//开始时间
    public String mTip;
    public String mDesc;

    /**
     * String names of the group-buy types; nothing in this class reads them.
     */
    public static final String TUAN_TYPE_LAST_BUSY = "last_buy";
    public static final String TUAN_TYPE_LIMIT = "limit";
    public static final String TUAN_TYPE_LARGE = "large";
    public static final String TUAN_TYPE_BIGBRAND = "bigbrand";
    public static final String TUAN_TYPE_QUALITY = "quality";

    /**
     * Overrides the parent's id key name with item_id; how the name is used is up to MartShowItem.
     */
    @Override
    public String analyseIdName() {
        return "item_id";
    }

    /**
     * Size and URL of a VIP price icon, mapped by Gson.
     */
    public static class VipIcon extends MineBexBaseModel {
        @SerializedName("vip_price_icon")
        public String mVipPriceIcon;
        @SerializedName("icon_width")
        public int mIconWidth;
        @SerializedName("icon_height")
        public int mIconHeight;

        /**
         * True only when both sizes are positive and the URL is non-empty. For example, width 40
         * with height 0 returns false.
         */
        public boolean isValidity() {
            return mIconHeight > 0 && mIconWidth > 0 && !TextUtils.isEmpty(mVipPriceIcon);
        }
    }
}
