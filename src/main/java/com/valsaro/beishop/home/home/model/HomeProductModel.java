/*
 * Holds one product entry that Gson fills from JSON, with most fields bound to keys through
 * @SerializedName and nested value classes for its sub-objects. The products key nests more
 * HomeProductModel entries, so one item can carry a list of items of the same shape, parsed
 * recursively. Primitive fields whose keys are absent or null keep the Java defaults of 0 or
 * false. The int iid flows into analyseId. The three analyse overrides give the id, its raw track
 * data and the fixed name of that id to code working through MineBexBaseModel.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.model.TitleTag;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.view.PromotionLayout;

import java.util.List;

public class HomeProductModel extends MineBexBaseModel {

    @Expose
    @SerializedName("bid")
    public String bid;

    @Expose
    @SerializedName("commission")
    public CommissionModel mCommissionInfo;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;

    @Expose
    @SerializedName("goods_source")
    public String mGoodsSource;

    @Expose
    @SerializedName("brand_group_infos")
    public HomeProductBrandInfo mHomeBrandInfo;

    /**
     * Read as an int, so an absent key leaves 0 and analyseId then returns "0". A JSON number
     * outside int range fails the whole parse with a JsonSyntaxException.
     */
    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("img")
    public String mImg;

    /**
     * on_shelf is an int, not a boolean, so the JSON must carry a number here. A true or false
     * token fails the parse.
     */
    @Expose
    @SerializedName("on_shelf")
    public int mOnShelf;

    /**
     * origin_price, price and shopkeeper_price are whole ints. A JSON value such as 12.5 cannot be
     * narrowed and fails the parse, while 12.0 is accepted as 12.
     */
    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("price_tag")
    public String mPriceTag;

    @Expose
    @SerializedName("product_id")
    public int mProductId;

    @Expose
    @SerializedName("products")
    public List<HomeProductModel> mProductList;

    @Expose
    @SerializedName("rect_img")
    public String mRectImg;

    @Expose
    @SerializedName("seller_count")
    public String mSellerCount;

    @SerializedName("seller_count_color")
    public String mSellerCountColor;

    @Expose
    @SerializedName("shopkeeper_price")
    public int mShopKeeperPrice;

    @Expose
    @SerializedName("stock")
    public int mStock;

    @Expose
    @SerializedName("version")
    public String version;

    @Expose
    @SerializedName("more_img")
    public String moreImg;

    @Expose
    @SerializedName("tag")
    public String mTag;

    /**
     * Reads icon_images into a list, kept apart from the single title_icon object that mTitleIcon
     * reads.
     */
    @Expose
    @SerializedName("icon_images")
    public List<IconPromotion> mTitleIcons;

    /**
     * Starts as an empty string, so analyseIdTrackData does not return null when the key is
     * absent. An explicit JSON null still overwrites it with null.
     */
    @SerializedName("item_track_data")
    public String item_track_data = "";

    @SerializedName("target")
    public String mJumpTarget;

    /**
     * The field name and the key differ. iconPromotions reads sub_icon_promotions as
     * PromotionLayout.PromotionVO entries, while mIconPromotions reads icon_promotions as
     * IconPromotion entries.
     */
    @Expose
    @SerializedName("sub_icon_promotions")
    public List<PromotionLayout.PromotionVO> iconPromotions;

    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @Expose
    @SerializedName("title")
    public String mTitle;

    // title_tag
    @SerializedName("title_tag")
    public TitleTag mTitleTag;

    @Expose
    @SerializedName("trace_id")
    public int traceId;

    @SerializedName("shopkeeper_icons")
    public List<IconPromotion> mShopkeeperIcons;

    @SerializedName("shopkeeper_color")
    public ShopKeeperColor mShopkeeperColor;

    @Expose
    @SerializedName("title_icon")
    public IconPromotion mTitleIcon;

    @SerializedName("iid_sold_num")
    public int soldNum;

    /**
     * Uses the nested MoreInfo class, unlike mMoreInfo, which reads more_info into
     * DoubleSubTypeModel.MoreInfo.
     */
    @SerializedName("super_hot_more_info")
    public MoreInfo mSuperHotMoreInfo;

    @SerializedName("super_hot_sold_out_img")
    public String mSuperHotSoldOutImg;

    @SerializedName("super_hot_unit")
    public String superHotUnit;

    @SerializedName("super_hot_text")
    public String superHotText;

    @Expose
    @SerializedName("is_seckill")
    public boolean isSecKill;

    @Expose
    @SerializedName("seckill_title")
    public String secKillTitle;

    @SerializedName("super_hot_item")
    public SuperHotItem mHotSaleItem;

    @SerializedName("is_hide_on_shelf")
    public boolean mIsHideOnShelfBtn;

    @SerializedName("item_button_desc")
    public String mItemBtnDesc;

    @SerializedName("unique_sign")
    public String mUniqSign;

    @SerializedName("stock_text")
    public String mStockDesc;

    @SerializedName("sold_out_icon")
    public IconPromotion mSaleOutIcon;
    @SerializedName("is_new_app_special")
    public boolean mIsNewAppSpecial;
    @SerializedName("arrival_date")
    public String mArrivalDate;
    @SerializedName("hide_vip_price")
    public boolean mHideVipPrice;
    @SerializedName("scene_data")
    public SceneData mSceneData;
    @SerializedName("sub_item_type")
    public String mSubItemType;

    @SerializedName("ad_info")
    public DoubleSubTypeModel.AdInfo aAdInfo;

    @SerializedName("material_update_notice")
    public String mMaterialUpdateNotice;

    @SerializedName("share_board")
    public ShareNewInfo mShareNewInfo;

    @SerializedName("share_invite_info")
    public ShareInfo shareInfo;

    /**
     * Carries no annotations, so under default Gson naming it binds to a key spelled
     * isEmptyViewType. Otherwise it stays false unless code sets it.
     */
    public boolean isEmptyViewType = false;

    @SerializedName("is_live")
    public boolean isLive;

    /**
     * live_info uses DoubleSubTypeModel.LiveInfo, while live_tag further down uses the nested
     * LiveInfo with img, width, height and title.
     */
    @SerializedName("live_info")
    public DoubleSubTypeModel.LiveInfo mLiveInfo;

    //样式类型
    @SerializedName("style_type")
    public int mStyleType;
    @SerializedName("style_type_double")
    public boolean styleTypeDouble;
    @SerializedName("more_info")
    public DoubleSubTypeModel.MoreInfo mMoreInfo;
    @SerializedName("promotion_info")
    public PromotionInfo mPromotionInfo;

    @SerializedName("super_hot_tuan_infos")
    public SuperHotGroupInfoBean mSuperHotTuanInfo;
    @SerializedName("discount_text")
    public String mDiscountText;

    @SerializedName("is_bd_yx_sp")
    public boolean isBdYxSp;

    @SerializedName("fixed_group_type")
    public int fixedGroupType;

    @SerializedName("growth_value")
    public GrowthValueBean mGrowthValue;

    //价格前缀
    @SerializedName("price_prefix")
    public PricePrefix mPricePrefix;

    @SerializedName("bottom_bg_img")
    public String mBottomBgImg;

    @SerializedName("rigorous_selection_info")
    public RigorousSelectionInfo mRigorousSelectionInfo;

    @Expose
    @SerializedName("sale_info")
    public SaleInfo saleInfo;

    @SerializedName("live_tag")
    public LiveInfo mLiveTag;

    public static class ShopKeeperColor extends MineBexBaseModel {

        @SerializedName("start_color")
        public String startColor;

        @SerializedName("end_color")
        public String endColor;
    }

    public static class MoreInfo extends MineBexBaseModel {

        @SerializedName("text")
        public String text;

        @SerializedName("target")
        public String target;

    }

    public static final class PromotionInfo {

        @SerializedName("target")
        public String target;

        @SerializedName("button_title")
        public String buttonTitle;

    }

    public static final class SuperHotItem  {
        @SerializedName("sales_params")
        public SalesParams salesParams;

        @SerializedName("hot_report_icon")
        public IconPromotion hotReportIcon;

        @SerializedName("gmt_show_hot_report")
        public long gmtShowHotReport;

        @SerializedName("sales_desc")
        public String salesDesc;

        @SerializedName("sale_icon")
        public IconPromotion saleIcon;

        @SerializedName("before_sale_icon")
        public IconPromotion beforeSaleIcon;

        @SerializedName("super_hot_desc")
        public String superHotDesc;

        @SerializedName("is_hide_super_hot_sell_num")
        public boolean isHideSuperHotSellNum;

        @SerializedName("growth_value_desc")
        public String growthValueDesc;
    }

    /**
     * Declares no fields, so Gson skips every member of the sale_info object. saleInfo is non-null
     * only when the key holds a JSON object, and a string or number there fails the parse.
     */
    public static final class SaleInfo  {

    }

    /**
     * flash_points holds boxed Long values, so a JSON null element becomes a null entry in the
     * list.
     */
    public static final class SalesParams  {
        @SerializedName("flash_points")
        public List<Long> flashPoints;
        @SerializedName("y_param")
        public double yParam;
    }

    public static final class SceneData  {
        @SerializedName("suffix_scene_info")
        public SceneAdornStyle suffixSceneInfo;

        @SerializedName("prefix_scene_info")
        public SceneImage prefixSceneInfo;

    }

    /**
     * Like SaleInfo, this class and PricePrefix below declare no fields, so only whether the
     * object is present gets captured.
     */
    public static final class RigorousSelectionInfo  {

    }

    public static final class PricePrefix  {

    }

    public static final class SceneAdornStyle {
        @SerializedName("scene_adorn_icon")
        public String sceneAdornIcon;

        @SerializedName("bg_color")
        public String bgColor;

        @SerializedName("text_color")
        public String textColor;

        @SerializedName("text")
        public String text;

    }

    public static final class SceneImage  {
        @SerializedName("scene_img")
        public String sceneImg;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

    }

    public static class GrowthValueBean extends MineBexBaseModel {
        @SerializedName("avatar")
        public String mAvatar;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("progress")
        public int mProgress;
    }

    public static class LiveInfo extends MineBexBaseModel {
        public String img;
        public int width;
        public int height;
        public String title;
    }

    /**
     * Turns the int id into text by concatenation. For example, 12345 gives "12345", and an absent
     * iid gives "0".
     */
    @Override
    public String analyseId() {
        return mIId + "";
    }

    /**
     * Returns the item_track_data string unchanged, to go with the id from analyseId.
     */
    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }

    /**
     * A fixed name that labels the value from analyseId; it does not depend on any field.
     */
    @Override
    public String analyseIdName() {
        return "item_id";
    }

    /**
     * Read from super_hot_tuan_infos. product_count is kept as a string, not a number.
     */
    public static class SuperHotGroupInfoBean extends MineBexBaseModel {

        @SerializedName("product_count")
        public String mProductCount;

        @SerializedName("jump_text")
        public String mJumpText;

        @SerializedName("brand_logo")
        public String mBrandLogo;

        @SerializedName("brand_name")
        public String mBrandName;

        @SerializedName("brand_desc")
        public String mBrandDesc;
    }

}
