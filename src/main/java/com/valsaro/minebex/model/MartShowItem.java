/*
 * Holds one product entry parsed from JSON, with Gson mapping each snake_case key to its field
 * through @SerializedName. The three analyse* overrides give the base model the item id as text,
 * the raw track data string and the recommendation id. Equality compares the item id alone, so two
 * entries with the same iid but a different price or stock compare equal.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 爆款item实体类
 */

public class MartShowItem extends MineBexBaseModel implements Serializable {

    @SerializedName("recom_id")
    public String mRecomId;
    /**
     * Starts as an empty string rather than null, so analyseIdTrackData returns a non-null value
     * unless the JSON explicitly sets it to null.
     */
    @SerializedName("item_track_data")
    public String item_track_data = "";
    public int mCatePosition;// 该商品所在分组catetab的位置
    @SerializedName("cate_name")
    public String mCateName;

    @Expose
    @SerializedName("iid")
    public int mIId;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("img")
    public String mImage;
    @Expose
    @SerializedName("price")
    public int mPrice;
    @Expose
    @SerializedName("label_img")
    public String mLabelImg;
    public int mTabCount;
    @Expose
    @SerializedName("vid")
    public int mVId;
    @Expose
    @SerializedName("stock")
    public int mStock = -1;
    @Expose
    @SerializedName("status")
    public int mStatus;
    @Expose
    @SerializedName("use_color")
    public int mUseColor;// 是否用自定义颜色,0(默认)是），1（否）
    @Expose
    @SerializedName("discount")
    public int mDiscount;
    @SerializedName("cate_id")
    @Expose
    public int mCateId;
    @Expose
    @SerializedName("event_type")
    public String mEventType;
    @Expose
    @SerializedName("price_ori")
    public int mPriceOri; // 原价
    @Expose
    @SerializedName("country_name")
    public String mCountryName; // 国家名称
    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;//国旗圆圈的图标
    @Expose
    @SerializedName("activity_info")
    public LimitPurchaseModel mLimitPurchaseModel;//活动对象
    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions; //图标促销，在左边
    @SerializedName("icon_promotions_right_belows")
    @Expose
    public List<IconPromotion> mIconRightBelowPromotions; //vip促销
    @SerializedName("sale_tip")
    @Expose
    public String mSaleTip;
    @SerializedName("sale_num_info")
    @Expose
    public String mSaleNumInfo;
    @Expose
    @SerializedName("place_of_delivery")
    public String mShipCity = "";//限送网点
    public boolean mSelect;

    @Override
    public String analyseId() {
        return String.valueOf(mIId);
    }

    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }

    @Override
    public String analyseRecomId() {
        return mRecomId;
    }

    @Override
    public boolean equals(Object o) {
        // Only iid is compared. The instanceof check makes null and other types return false, and
        // subclass instances also compare by iid.
        if (o instanceof MartShowItem) {
            MartShowItem other = (MartShowItem) o;
            return mIId == other.mIId;
        }
        return false;
    }

}
