/*
 * Gson-mapped model of one share payload, where each @SerializedName ties a field to a JSON key,
 * often under a different Java name. BaseShareChannel reads platforms to build the dialog entries
 * and shareInfoPlatforms to override them. It also reads the text, link, image and mini-program
 * fields to fill a ShareManager builder, and shareType to pick the tracking event. The nested
 * classes are the nested JSON objects of the same payload. clone returns super.clone(), or null if
 * that throws CloneNotSupportedException.
 */
package com.valsaro.beishop.bdbase.share;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.io.Serializable;
import java.util.List;

public class ShareInfo extends MineBexBaseModel implements Serializable, Cloneable {

    /**
     * Values compared against shareType; TYPE_BRAND selects the brand tracking event in
     * BaseShareChannel.onShareChosen.
     */
    public static final int TYPE_PRODUCT = 0;
    public static final int TYPE_VIP = 1;
    public static final int TYPE_SHOP = 2;
    public static final int TYPE_PIC = 3;
    public static final int TYPE_CUS_PIC = 4;
    public static final int TYPE_BRAND = 5;
    public static final int TYPE_CUS_PIC_DIRECT_SHOW = 6;
    public static final int TYPE_COMMON = 100;
    /**
     * Used as the builder title for both the friend share and the copy-link share.
     */
    @SerializedName("title")
    public String title;
    @SerializedName("cms")
    public int cms;
    /**
     * 需要边框
     */
    @SerializedName("need_border")
    public boolean needBorder;
    @SerializedName("content")
    public String content;
    @SerializedName("desc")
    public String desc;
    @SerializedName("img")
    public String img;
    @SerializedName("icon")
    public String icon;
    @SerializedName("image")
    public String image;
    @SerializedName("url")
    public String url;
    @SerializedName("price")
    public int price;
    @SerializedName("origin_price")
    public int originPrice;
    /**
     * Read from JSON key param_id; onShareChosen sends it as the "iid" tracking parameter, or an
     * empty string when null.
     */
    @SerializedName("param_id")
    public String iid;
    @SerializedName("cus_img")
    public String cusImg;
    @SerializedName("link")
    public String link;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("shop_name")
    public String shopName;
    @SerializedName("logo")
    public String logo;
    @SerializedName("top_logo")
    public String topLogo;
    @SerializedName("link_title")
    public String linkTitle;
    @SerializedName("guarantee_tag")
    public String guaranteeTag;
    @SerializedName("icon_promotion")
    public IconPromotion promotionIcon;
    @SerializedName("title_icons")
    public List<IconPromotion> mTitleIcons;
    @SerializedName("promotion_infos")
    public List<PromotionInfo> promotionInfo;
    @Expose
    @SerializedName("shop_id")
    public String shopId;
    @Expose
    @SerializedName("item_lists")
    public List<ItemModel> mProductList;
    /**
     * Recognised keys are weixin, timeline, timeline_multi_image, copy and savephoto; a null or
     * empty list makes the dialog fall back to weixin, timeline, copy and savephoto.
     */
    @SerializedName("platforms")
    public List<String> platforms;
    public String platforms_string;
    /**
     * When non-empty, choosing the timeline entry shares these images through StatsShareHelper
     * with linkTitle instead of going through the ShareHandler.
     */
    @SerializedName("share_imgs")
    public List<String> shareImgs;

    /**
     * Per-platform overrides matched on the platform key: title and iconResId change the dialog
     * entry, while desc and link replace desc and link when the share is built.
     */
    @SerializedName("share_info_platforms")
    public List<ShareInfoPlatform> shareInfoPlatforms;

    @SerializedName("offer_code")
    public String inviteCode;

    @SerializedName("discount_info")
    public DiscountInfo discountInfo;

    @Expose
    @SerializedName("brand_info")
    public BrandInfo brandInfo;

    @SerializedName("is_off_shelf")
    public boolean isOffShelf;

    @SerializedName("honor_title")
    public String honorTitle;

    /**
     * Only used when both the id and miniProgramPath are non-empty; the friend share then carries
     * them as the builder's imagePath and extraText.
     */
    @SerializedName("mini_program_id")
    public String miniProgramId;

    @SerializedName("mini_program_path")
    public String miniProgramPath;

    /**
     * Holds one of the TYPE_ constants from the JSON; not to be confused with the platform id
     * passed to onShareChosen.
     */
    @SerializedName("share_type")
    public int shareType;

    public int commissionValue;

    @SerializedName("off_shelf_msg")
    public String offShelfMsg;

    @SerializedName("app_new_member_price")
    public int mAppNewMemberPrice;

    @SerializedName("comment")
    public String mComment;

    /**
     * Parsed as HTML and shown as the dialog title only for users where
     * LoginTypeManager.isBdUser() is true; dlgDesc replaces the caller's description.
     */
    @SerializedName("dlg_title")
    public String dlgTitle;
    @SerializedName("dlg_desc")
    public String dlgDesc;
    @SerializedName("qr_title")
    public String qrTitle;

    @SerializedName("brand_partner")
    public BrandPartner mBrandPartner;
    @SerializedName("product_info")
    public ProductInfo mProductInfo;

    /**
     * JSON key img is read into imageUrl.
     */
    public static final class ProductInfo {
        @SerializedName("img")
        public String imageUrl;
    }

    /**
     * The catch only prints the stack trace, so callers get null whenever super.clone() throws.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The JSON key icon is read into activity_tag, not into a field named icon.
     */
    public static class ItemModel extends MineBexBaseModel implements Serializable {

        @Expose
        @SerializedName("img")
        public String img;

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("icon")
        public IconPromotion activity_tag;

        @Expose
        @SerializedName("price")
        public int price;

        @Expose
        @SerializedName("iid")
        public String iid;
    }

    public static class PromotionInfo extends MineBexBaseModel implements Serializable {

        @Expose
        @SerializedName("title")
        public String title;

    }

    public static class DiscountInfo extends MineBexBaseModel implements Serializable {

        @Expose
        @SerializedName("title")
        public String mTitle;

        @Expose
        @SerializedName("color")
        public String mColor;

        @Expose
        @SerializedName("text")
        public String mText;

        @Expose
        @SerializedName("hidden_countdown")
        public boolean mHiddenCountdown;
    }

    public static class BrandInfo extends MineBexBaseModel implements Serializable {

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("logo")
        public String logo;

        @Expose
        @SerializedName("desc")
        public String desc;

    }

    /**
     * iconResId and title have no JSON mapping; fillPlatformInfo applies them only when title is
     * non-empty and iconResId is above zero.
     */
    public static class ShareInfoPlatform extends MineBexBaseModel implements Serializable {

        @Expose
        @SerializedName("desc")
        public String desc;

        @Expose
        @SerializedName("platform")
        public String platform;

        @Expose
        @SerializedName("link")
        public String link;

        public int iconResId;

        public String title;
    }

    /**
     * Note the renamed keys: star_level goes to startLevel and brand_partner_desc to partnerDesc.
     */
    public static class BrandPartner implements Serializable {
        @SerializedName("brand_desc")
        public String brandDesc;

        @SerializedName("is_brand_partner")
        public boolean isBrandPartner;

        @SerializedName("is_user_partner")
        public boolean isUserPartner;

        @SerializedName("avatar")
        public String avatar;

        @SerializedName("user_partner_desc")
        public String userPartnerDesc;

        @SerializedName("brand_partner_desc")
        public String partnerDesc;

        @SerializedName("star_level")
        public int startLevel;

        @SerializedName("star_level_img")
        public String startLevelImg;

        @SerializedName("rect_img")
        public PostImage mPostImage;
    }

    public static class PostImage implements Serializable {

        @SerializedName("brand_img_ratio")
        public float brandImgRatio;

        @SerializedName("rect_img_url")
        public String brandPosterImg;

    }

}
