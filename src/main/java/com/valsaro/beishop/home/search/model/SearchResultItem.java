/*
 * Describes one search result entry whose fields are filled from JSON by Gson under their
 * @SerializedName keys, with prices and ids held as ints and begin and end times as longs. The
 * same type also nests further entries in its "items" list, so one entry can carry a group of
 * results. Four overrides of the base model return the values read by the analyse methods:
 * mRecomId, the item id as text, the fixed key name "item_id" and the item track data.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.model.BdIconPromotion;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.view.PromotionLayout;
import com.valsaro.beishop.home.home.model.CommissionModel;

import java.util.ArrayList;
import java.util.List;

public class SearchResultItem extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("price")
    public int mPrice;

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
    @SerializedName("product_id")
    public int mProductId;

    @Expose
    @SerializedName("img")
    public String mImage;

    @Expose
    @SerializedName("shopkeeper_price")
    public int mShopKeeperPrice;

    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;

    @Expose
    @SerializedName("source")
    public String source;

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("price_desc")
    public String mPriceDesc;

    @Expose
    @SerializedName("commission")
    public CommissionModel mCommissionInfo;

    @Expose
    @SerializedName("on_shelf")
    public int mOnShelf;

    @Expose
    @SerializedName("sub_desc_promotions")
    public List<PromotionLayout.PromotionVO> subIconPromotions;

    @Expose
    @SerializedName("title_icon")
    @Deprecated
    public IconPromotion mTitleIcon;

    @Expose
    @SerializedName("icon_images")
    public List<IconPromotion> mTitleIcons;

    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData;

    @Expose
    @SerializedName("seller_count")
    public String mSellerCountDesc;

    /**
     * Initialised to -1, unlike the other int fields, which default to zero when nothing sets
     * them.
     */
    @Expose
    @SerializedName("stock")
    public int mStock = -1;

    @SerializedName("icon_promotions")
    public List<BdIconPromotion> mIconPromotions;

    @SerializedName("stock_text")
    public String mStockTxt;

    @SerializedName("share_board")
    public ShareNewInfo mShareBoard;

    /**
     * These are static, so Gson's default exclusion of static fields keeps them out of the JSON.
     */
    public static final String STYLE_PER_LINE_ONE = "per_line_one";
    public static final String STYLE_PER_LINE_TWO = "per_line_two";

    /**
     * Holds entries of this same type, so Gson parses each nested entry with the same field
     * mapping.
     */
    @SerializedName("items")
    public List<SearchResultItem> mItems;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("channel_target")
    public String channelTarget;

    @SerializedName("channel_type")
    public int channnelType;

    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList for it.
     */
    @SerializedName("sales_propertys")
    public ArrayList<String> mSaleInfoArr;

    @SerializedName("foreground_img")
    public String mForegroundImage;

    @SerializedName("channel_img")
    public String mChannelImg;

    @SerializedName("channel_count")
    public int mChannelCount;

    @SerializedName("channel_desc")
    public String mNewProductTitle;

    @SerializedName("promotion_tags")
    public  List<PromotionTag> mPromotionTags;

    @SerializedName("left_icon_img")
    public LeftIconImgModel mLeftIconImg;

    @SerializedName("cms")
    public int mCms;

    @SerializedName("repurchase_text")
    public String repurchase_text;

    @SerializedName("share_invite_info")
    public ShareInfo shareInfo;

    @SerializedName("recom_id")
    public String mRecomId;

    @SerializedName("target")
    public String mJumpTarget;
    @SerializedName("shopkeeper_icons")
    public List<IconPromotion> mShopkeeperIcons;

    @Override
    public String analyseRecomId() {
        // Returned as is, so it is null when "recom_id" is missing.
        return mRecomId;
    }

    @Override
    public String analyseId() {
        // Item id as decimal text; a missing "iid" leaves the field at zero and gives "0".
        return String.valueOf(mIId);
    }

    @Override
    public String analyseIdName() {
        // Fixed key name that goes with the value from analyseId.
        return "item_id";
    }

    @Override
    public String analyseIdTrackData() {
        // Null track data is turned into an empty string, so callers never receive null here.
        return mItemTrackData == null ? "" : mItemTrackData;
    }
}
