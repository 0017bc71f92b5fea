/*
 * Gson model of one product row in a coupon's product list. It also implements MineBexBaseModel's
 * analytics hooks: analyseId gives the iid as a string, analyseIdTrackData gives item_track_data,
 * and analyseIdName names the id "item_id". Some fields carry @Expose and some do not. A Gson that
 * reads only exposed fields fills just the annotated ones.
 */
package com.valsaro.beishop.mine.coupon.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.model.CommissionModel;

import java.util.List;

/**
 * 优惠券商品item
 */
public class CouponPdtListItemModel extends MineBexBaseModel {

    /**
     * Defaults to "" when the key is absent; an explicit JSON null makes analyseIdTrackData return
     * null.
     */
    @SerializedName("item_track_data")
    public String mItemTrackData = "";

    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    /**
     * Separate from mIId; the analytics id uses iid, not product_id.
     */
    @Expose
    @SerializedName("product_id")
    public int mProductId;

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("rect_img")
    public String mRectImg;

    @Expose
    @SerializedName("seller_count")
    public String mSellerCount;

    @Expose
    @SerializedName("cid")
    public int mCid;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;

    @Expose
    @SerializedName("stock")
    public int mStock;

    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("tag")
    public String mTag;

    /**
     * A list of icons read from "icon_images", separate from the single mTitleIcon below.
     */
    @Expose
    @SerializedName("icon_images")
    public List<IconPromotion> mTitleIcons;

    @Expose
    @SerializedName("title_icon")
    public IconPromotion mTitleIcon;

    @Expose
    @SerializedName("goods_source")
    public String mGoodsSource;

    @Expose
    @SerializedName("commission")
    public CommissionModel mCommissionInfo;

    @SerializedName("style_type")
    public int mStyleType;

    @SerializedName("unique_sign")
    public String mUniqSign;

    @SerializedName("stock_text")
    public String mStockDesc;

    @SerializedName("target")
    public String mTarget;

    @Override
    public String analyseId() {
        // String concatenation turns the int into text. A missing "iid" leaves 0 and gives "0".
        return "" + mIId;
    }

    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }

    @Override
    public String analyseIdName() {
        // A fixed key name paired with the value from analyseId.
        return "item_id";
    }
}
