/*
 * Gson-mapped model of the dynamic part of a product detail page. It holds selling text, sold
 * counts and the hot-sale display, favourite and subscription flags, toolbar and buy-button data,
 * promotion lists, and share and commission data, with nested models for several blocks. It adds
 * fields to CommonData, and isPresell is its only method. A key missing from the JSON leaves a
 * primitive at 0 or false and an object at null; the exception is mShowAddCart, whose initializer
 * makes it true.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.model.TitleTag;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.home.detail.bottom.ToolBarModel;
import com.valsaro.beishop.home.detail.model.PdtDetailIconPromotion;
import com.valsaro.beishop.home.detail.model.PromAtmoModel;
import com.valsaro.beishop.home.detail.model.PromotionActivityModel;
import com.valsaro.beishop.home.detail.model.PromotionActivityV2Model;
import com.valsaro.beishop.home.detail.model.PromotionsModel;
import com.valsaro.beishop.home.detail.model.WeightInfoItemBean;
import com.valsaro.beishop.home.home.model.CommissionModel;
import com.valsaro.beishop.home.search.model.PromotionTag;

import java.util.ArrayList;
import java.util.List;

public class PdtDetailDynamicInfo extends CommonData {

    @SerializedName("sell_point")
    public String sellPoint;

    @SerializedName("title")
    public String title;

    //特殊商品类型，3表示预售
    @SerializedName("special_item_type")
    public int specialItemType;

    @SerializedName("sub_desc")
    public String mSubDesc;

    @SerializedName("belt_info")
    public BeltInfo beltInfo;

    @SerializedName("shoper_share_btn_desc")
    public String mShoperShareBtnDesc;

    @SerializedName("share_button_type")
    public String mShareButtonType;

    /**
     * Pairs with descAfterHide, which holds the text for the hidden state; this is false when the
     * key is absent.
     */
    @SerializedName("is_hide_super_hot_sell_num")
    public boolean isHideSuperHotNum;

    //超级火爆-隐藏状态下 文案（即热销模式商品）
    @SerializedName("super_hot_desc_after_hide")
    public String descAfterHide;

    /**
     * This is an int, so an absent iid_sold_num reads as 0, the same as a real count of zero.
     */
    @SerializedName("iid_sold_num")
    public int mIIdSoldNum;

    /**
     * Read together with super_hot_text, super_hot_icon and super_hot_unit below, which carry the
     * text, icon and unit for the same block.
     */
    @SerializedName("is_super_hot")
    public boolean mIsSuperHot;

    @SerializedName("super_hot_text")
    public String mSuperHotText;

    @SerializedName("super_hot_icon")
    public String mSuperHotIcon;

    @SerializedName("super_hot_unit")
    public String mSuperHotUnit;

    @SerializedName("seller_count")
    public String sellerCountDesc;//是否显示累计卖出XXX

    @SerializedName("subscribe")
    public boolean subscribe;

    @SerializedName("is_favor")
    public boolean mIsFavor;

    @SerializedName("is_mall")
    public boolean isMall;

    /**
     * This is a separate key from tool_bar_info (mToolBarInfo); the two keys fill different types.
     */
    @SerializedName("toolbar")
    public ToolBarModel mToolBarModelNew;

    //优惠活动
    @SerializedName("promotions")
    public List<PromotionsModel> promotionsModelList;

    //促销信息
    @SerializedName("promotion_activity")
    public PromotionActivityModel promotionActivity;

    /**
     * A list, unlike promotion_activity above, which holds a single PromotionActivityModel.
     */
    @SerializedName("promotion_activity_v2")
    public List<PromotionActivityV2Model> promotionActivityV2;

    //促销氛围广告
    @SerializedName("promotion_atmosphere_ad")
    public PromotionAtmosphereAd mPromotionAtmosphereAd;

    @SerializedName("customer_contact_service_url")
    public String mCustomerContactServiceUrl;

    @SerializedName("icon_promotions")
    public List<IconPromotion> iconPromotions;

    @SerializedName("main_img_icon")
    public IconPromotion mMainImgIcon;

    @SerializedName("main_right_img_icon")
    public IconPromotion mMainImgRightIcon;

    @SerializedName("pre_promotion")
    public PdtDetailTxtInfo mPrePromotionInfo;

    @SerializedName("pre_title_icon")
    public IconPromotion mPreTitleIcon;

    @SerializedName("tool_bar_info")
    public ToolBarInfo mToolBarInfo;

    @SerializedName("title_tag")
    public TitleTag mTitleTag;

    /**
     * specialItemType defaults to 0 when special_item_type is absent, so such items are not
     * treated as presale.
     */
    public boolean isPresell() {
        return this.specialItemType == 3;
    }

    //促销氛围
    @SerializedName("prom_atmo")
    public PromAtmoModel mPromAtmo;

    @SerializedName("tags")
    public PdtDetailDynamicTagInfo mTags;

    @SerializedName("fans_share_btn")
    public FansShareBtn mFansShareBtn;

    /**
     * The field name does not follow its key, yaofeng_icon, so search by the key when tracing
     * server data.
     */
    @SerializedName("yaofeng_icon")
    public PdtDetailIconPromotion mImgGalleryBottomBar;

    @SerializedName("is_shemore_product")
    public boolean isShemoreProduct;

    @SerializedName("vip_yaofeng")
    public VipYaofeng mVipYaofeng;

    /**
     * Maps yaofeng_text, although the field is spelled mYaofenText.
     */
    @SerializedName("yaofeng_text")
    public String mYaofenText;

    @SerializedName("group_code")
    public String mGroupCode;

    @SerializedName("brand_info")
    public PdtBrandEntranceInfo mPdtBrandEntranceInfo;
    // 主图右上角分享
    @SerializedName("share_board")
    public ShareNewInfo mShareNewInfo;
    /**
     * The field name differs from its key, main_img_share_target.
     */
    @SerializedName("main_img_share_target")
    public SharePosterTarget mSingleImgShareTarget;
    /**
     * The initializer keeps add-to-cart shown when show_add_cart is absent, so only an explicit
     * false turns it off.
     */
    @SerializedName("show_add_cart")
    public boolean mShowAddCart = true;
    /**
     * The explicit false matches the primitive default, so an absent key and a false value read
     * the same.
     */
    @SerializedName("show_share_btn")
    public boolean mShowShareBtn = false;
    /**
     * The key is plural but the field is a single CompensationInfo, so the JSON value must be an
     * object; an array would fail to parse.
     */
    @SerializedName("compensation_expensive_infos")
    public CompensationInfo gjpInfo;


    @SerializedName("buy_btn_text")
    public String mBuyBtnText;
    @Expose
    @SerializedName("can_pre_add_cart")
    public boolean mCanPreAddCart;

    @SerializedName("cart_target")
    public String mCartTarget;


    @SerializedName("commission")
    public CommissionModel mCommissionInfo;

    @SerializedName("float_img")
    public FloatImg mFloatImg;

    @SerializedName("xiaozhi_narrate")
    public Narrate mNarrate;

    /**
     * Kept as a raw JsonArray, so its elements are not mapped to a model here and whoever reads
     * them must parse them.
     */
    @SerializedName("bottom_image_list")
    public JsonArray bottomImageList;

    @SerializedName("weight_info")
    public List<WeightInfoItemBean> mWeightInfo;

    @SerializedName("service_extend_arr")
    public ArrayList<ServiceExtBean> mServiceExtArrs;

    @SerializedName("is_v0_yx")
    public boolean isV0Yx;

    @SerializedName("shemore_v0_seller")
    public boolean isShemoreV0;

    @SerializedName("help_contact_url")
    public String helpContactUrl;


    public static class IconBean extends MineBexBaseModel {
        //图标url
        @SerializedName("img")
        public String img;

    }

    /**
     * Begin and end bound the ad's time window; width and height stay 0 if their keys are absent.
     */
    public static class PromotionAtmosphereAd extends MineBexBaseModel {
        //时间戳
        @SerializedName("begin")
        public long begin;
        @SerializedName("end")
        public long end;

        @SerializedName("image")
        public String image;
        @SerializedName("target")
        public String target;

        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;

    }

    /**
     * Plain class, not a MineBexBaseModel, unlike the other nested models.
     */
    public static final class ToolBarInfo {

        @SerializedName("need_to_share")
        public boolean needToShare;

        @SerializedName("buy_btn_title")
        public String buyBtnTitle;
        // 预售按钮文案
        @SerializedName("pre_btn_title")
        public String preBtnTitle;
    }

    public static class FansShareBtn extends MineBexBaseModel {
        @SerializedName("content")
        public String mContent;
        @SerializedName("target")
        public String mTarget;

        /**
         * The icon is a nested IconBean that holds only the image URL, under img.
         */
        @SerializedName("icon")
        public IconBean mIconBean;
    }

    public static class FloatImg extends MineBexBaseModel {
        @SerializedName("url")
        public String mUrl;
        @SerializedName("activity_id")
        public String mActivityId;
        /**
         * Icon size as ints; each is 0 when icon_width or icon_height is absent.
         */
        @SerializedName("icon_width")
        public int mIconWidth;
        @SerializedName("icon_height")
        public int mIconHeight;
    }

    //AI小智
    public static class Narrate extends MineBexBaseModel {
        @SerializedName("title_icon")
        public IconPromotion mTitleIcon;
        /**
         * The list is null, not empty, when contents is absent.
         */
        @SerializedName("contents")
        public List<String> mContents;
    }

    public static class BeltInfo extends MineBexBaseModel {
        @SerializedName("url")
        public String url;

        /**
         * Size of the image at url; each is 0 when its key is absent.
         */
        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;
    }

    public static class VipYaofeng extends MineBexBaseModel {
        @SerializedName("pid")
        public int pid;
        @SerializedName("bg_img")
        public PromotionTag mImgBg;
        @SerializedName("sub_title")
        public String subTitle;
        /**
         * A list of strings here, while the outer class's sellPoint is a single String read from a
         * key of the same name.
         */
        @SerializedName("sell_point")
        public List<String> sellPoint;
        @SerializedName("is_default_sell_point")
        public boolean isDefaultSellPoint;
    }
}
