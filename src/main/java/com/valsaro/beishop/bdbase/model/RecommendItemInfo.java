/*
 * Describes one item parsed from JSON by Gson, with prices, sales, stock, a title tag, icon lists
 * and commission data. It overrides analyseId and analyseIdTrackData so base-model tracking code
 * gets the iid as text and the item's own track data.
 */
package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.view.PromotionLayout;

import java.util.List;

public class RecommendItemInfo extends MineBexBaseModel {

    @SerializedName("img")
    public String mImg;//图片

    @SerializedName("title")
    public String mTitle;//商品名

    @SerializedName("iid")
    public int mIid;//产品IID

    @SerializedName("price")
    public int mPrice;

    @SerializedName("price_ori")
    public int mOriginPrice;//原价

    @Expose
    @SerializedName("shopkeeper_price")
    public int mShopKeeperPrice;//店主价

    @SerializedName("target")
    public String mTarget;

    @SerializedName("sale_num")
    public int mSaleNum;//销量

    @SerializedName("repurchase_text")
    public String mRepurchaseText;//复购

    @SerializedName("stock")
    public int mStock;//库存

    @SerializedName("title_tag")
    public TitleTag mTitleTag;//标题标签

    /**
     * Starts as an empty string, so analyseIdTrackData returns a non-null value unless the JSON
     * sets this key to null.
     */
    @SerializedName("item_track_data")
    public String mItemTrackData = "";//自动化埋点

    @SerializedName("title_icons")
    public List<IconPromotion> mTitleIcons;//标题icon

    @SerializedName("pintuan_type")
    public String mPintuanType;

    @SerializedName("event_type")
    public String mEventType;

    @SerializedName("recom_id")
    public String mRecomId;

    @SerializedName("sale_tip")
    public String mSaleTip;

    @SerializedName("commission")
    public CommissionModel mCommissionInfo;

    @SerializedName("shopkeeper_icons")
    public List<IconPromotion> mShopkeeperIcons;

    /**
     * position and is_clud_card_new_member have no SerializedName, so under Gson's default naming
     * they match JSON keys spelled exactly like the field names.
     */
    public int position;

    public boolean is_clud_card_new_member;
    /**
     * Holds promotion entries typed by the PromotionLayout view class rather than by a model
     * class.
     */
    @SerializedName("sub_icon_promotions")
    public List<PromotionLayout.PromotionVO> iconPromotions;

    @Override
    public String analyseId() {
        // Concatenating with an empty string turns the int into decimal text: iid 1024 gives
        // "1024", and an absent iid gives "0".
        return mIid + "";
    }

    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }
}
