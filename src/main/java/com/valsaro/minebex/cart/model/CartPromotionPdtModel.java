/*
 * One promotion product as parsed by Gson: ids, title, images, prices, sale window, stock, icon
 * lists, commission, share info and tracking data. It overrides three analysis hooks of
 * MineBexBaseModel, so the item is identified by its iid under the name item_id, along with its
 * own track data.
 */
package com.valsaro.minebex.cart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.share.ShareInfo;

import java.util.List;

public class CartPromotionPdtModel extends MineBexBaseModel {
    @Expose
    @SerializedName("product_id")
    public int mProductId;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("on_shelf")
    public int mOnShelf;

    @Expose
    @SerializedName("cid")
    public int mCid;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("rect_img")
    public String mRectImg;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;

    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("stock")
    public int mStock;

    @Expose
    @SerializedName("seller_count")
    public String mSellerCount;

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("cart_flag")
    public String mCartFlag;

    @Expose
    @SerializedName("tag")
    public String mTag;

    @Expose
    @SerializedName("title_icon")
    public IconPromotion mTitleIcon;

    @Expose
    @SerializedName("icon_images")
    public List<IconPromotion> mTitleIcons;

    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("commission")
    public CommissionModel mCommissionInfo;

    @SerializedName("arrival_date")
    public String mArrivalDate; // 送达时间

    /**
     * This is the value CartPromotionPdtList.uniq compares to drop repeats across pages.
     */
    @SerializedName("unique_sign")
    public String mUniqSign;

    @Expose
    @SerializedName("goods_source")
    public String mGoodsSource;

    @SerializedName("stock_text")
    public String mStockDesc;

    @SerializedName("style_type")
    public int mStyleType;

    /**
     * Defaults to empty, so analyseIdTrackData returns an empty string rather than null when the
     * key is missing.
     */
    @SerializedName("item_track_data")
    public String mItemTrackData = "";

    @SerializedName("share_invite_info")
    public ShareInfo shareInfo;

    @Override
    public String analyseId() {
        // Concatenation turns the int iid into text, e.g. 1024 becomes "1024", and "0" when the
        // key was absent.
        return mIId + "";
    }

    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }

    @Override
    public String analyseIdName() {
        // Fixed key name that goes with the value from analyseId.
        return "item_id";
    }
}
