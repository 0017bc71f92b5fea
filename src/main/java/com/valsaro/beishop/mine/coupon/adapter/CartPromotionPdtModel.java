/*
 * Describes one product in a promotion list as Gson fills it from JSON: ids, shelf and stock
 * state, title and icons, cart flag, prices, images, seller count, commission, time window,
 * delivery and stock text, landing target, unique sign and style. The analyse methods give
 * tracking an id built from mIId, the key name item_id and the item's track data string.
 */
package com.valsaro.beishop.mine.coupon.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.model.CommissionModel;
import com.valsaro.beishop.bdbase.share.ShareInfo;

import java.util.List;

/**
 * 参加优惠券的单个商品数据
 */
public class CartPromotionPdtModel extends MineBexBaseModel {
    @Expose
    @SerializedName("cid")
    public int mCid;
    @Expose
    @SerializedName("iid")
    public int mIId;
    @Expose
    @SerializedName("event_id")
    public int mEventId;
    @Expose
    @SerializedName("goods_source")
    public String mGoodsSource;
    @Expose
    @SerializedName("product_id")
    public int mProductId;
    @Expose
    @SerializedName("on_shelf")
    public int mOnShelf;
    /**
     * The adapter shows the sold-out marker when this is zero or less.
     */
    @Expose
    @SerializedName("stock")
    public int mStock;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("title_icon")
    public IconPromotion mTitleIcon;
    @Expose
    @SerializedName("icon_images")
    public List<IconPromotion> mTitleIcons;
    @Expose
    @SerializedName("tag")
    public String mTag;
    /**
     * A non-empty value is shown as the card's tip; after a successful add the adapter overwrites
     * it so rebinding keeps the new text.
     */
    @Expose
    @SerializedName("cart_flag")//已添加购物车
    public String mCartFlag;
    @Expose
    @SerializedName("desc")
    public String mDesc;
    /**
     * Prices are ints passed straight to PriceTextView.setPrice and setOrigiPrice by the adapter.
     */
    @Expose
    @SerializedName("price")
    public int mPrice;
    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;//小于=0的时候，不用显示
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
    @SerializedName("commission")
    public CommissionModel mCommissionInfo;
    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;
    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;
    @SerializedName("arrival_date")
    public String mArrivalDate;     //配送日期
    @SerializedName("stock_text")
    public String mStockDesc;       //库存描述
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;     //活动角标数据
    @SerializedName("target")
    public String mTarget;          //落地页 target
    /**
     * Key that CartPromotionPdtList.uniq uses to drop repeated products across pages.
     */
    @SerializedName("unique_sign")
    public String mUniqSign;


    @SerializedName("item_track_data")
    public String mItemTrackData = "";

    @Override
    public String analyseId() {
        // String concatenation turns the int id into text, e.g. 1024 gives "1024".
        return mIId + "";
    }

    @Override
    public String analyseIdName() {
        return "item_id";
    }

    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }

    @SerializedName("share_invite_info")
    public ShareInfo shareInfo;
    @SerializedName("style_type")
    public int mStyleType;

}
