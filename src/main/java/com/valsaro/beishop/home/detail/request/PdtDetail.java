/*
 * Gson model of a product detail response. Most fields map one JSON key each, nested static
 * classes describe the sub-objects, and a few unannotated fields hold values the app sets itself.
 * getThumbnails is the only stateful logic: it lazily joins mRawThumbnail, a value-id-to-image
 * map, with the value ids in sku and caches the result in mThumbnail. So sku and mRawThumbnail
 * must be filled before the first call. isVideoUrlAvailable checks whether mVideoUrl holds any
 * non-blank text.
 */
package com.valsaro.beishop.home.detail.request;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.ItemDetail;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.model.SizeItem;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.home.detail.model.PromAtmoModel;
import com.valsaro.beishop.home.home.model.CommissionModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PdtDetail extends MineBexBaseModel {
    @SerializedName("title")
    public String title;
    @SerializedName("iid")
    public int iid;
    /**
     * The class has an implicit no-arg constructor, so Gson runs this initializer, and the field
     * stays true when the JSON has no "success" key.
     */
    @SerializedName("success")
    public boolean success = true;
    @SerializedName("pre_sale_text")
    public String preSaleText;
    @SerializedName("share_invite_info")
    public ShareInfo shareInfo;
    @SerializedName("seller_count")
    public String sellerCount;
    @SerializedName("message")
    public String message;
    @SerializedName("desc")
    public String desc;
    @SerializedName("hint")
    public Hint hint;
    @SerializedName("guarantee_tags")
    public List<String> guaranteeTags;
    @SerializedName("price")
    public int price; //商品当前售价
    @SerializedName("origin_price")
    public int originPrice;
    @SerializedName("sku")
    public BdSku sku;
    @SerializedName("detail_html")
    public PdtHtml detailHtml;
    @SerializedName("detail_imgs")
    public List<String> detailImgs;
    @SerializedName("yaofeng_icon")
    @Expose
    public YaofengIcon yaofengIcon;
    @SerializedName("title_icon")
    @Expose
    public IconPromotion mTitleIcon;
    @SerializedName("icon_promotions")//商品其它促销信息,标题下面标签
    @Expose
    public List<IconPromotion> mSubTitleIcons;
    @SerializedName("product_sizes")
    @Expose
    public List<SizeItem> mProductSize;
    @SerializedName("product_size_detail_url")
    @Expose
    public String mProductSizeUrl;
    @SerializedName("pintuan_info")
    public PintuanInfo mPintuanInfo;
    public boolean isFightGroupBuy;
    @SerializedName("is_pintuan")
    public boolean mIsPintuan;
    @SerializedName("is_pintuan_lao_dai_xin")
    public boolean mIsPintuanOldCarryNew;
    @SerializedName("product_id")
    public int productId;
    @SerializedName("limit_num_text_v1")
    public String mLimitNumDesc;
    @SerializedName("limit_num_v1")
    public int mLimitNum;
    /**
     * LinkedHashMap keeps the JSON object's keys in their original order, with each value parsed
     * into a LimitModel.
     */
    @Expose
    @SerializedName("limit_sku_map")
    public LinkedHashMap<String, LimitModel> mLimitSkuMap;
    @SerializedName("main_img_icon")
    public IconPromotion mMainImgIcon;//主图轮播图标
    @SerializedName("is_factory_outlet")
    public boolean mIsFactoryOutlet; //商品是否是工厂店
    @Expose
    @SerializedName("video_url")
    public String mVideoUrl;
    @SerializedName("is_super_hot") //是否是爆火商品
    public boolean isSuperHot;
    @SerializedName("super_hot_icon") //爆火商品图标
    public String superHotIcon;
    @SerializedName("guarantee_image")
    public GuaranteeImage guaranteeImage;

    @SerializedName("show_material_tab")//是否显示素材库tab
    public boolean showMaterialTab;

    @SerializedName("hidden_countdown")
    public boolean mHiddenCountdown;

    @SerializedName("prom_atmo_new")//促销氛围
    public PromAtmoModel mPromAtmo;

    @SerializedName("item_material")
    public PdtItemMaterial itemMaterial;//商品素材库，包括标题及图片

    @SerializedName("region_price") //地区原价
    public String regionPrice;
    @SerializedName("stock_text") //库存文案
    public String stockText;
    @SerializedName("stock") //库存
    public int stock;

    @SerializedName("coupon_info") //优惠券
    public PdtCouponInfo couponInfo;

    @SerializedName("oversea_info") //海外购国际运费及关税
    public PdtOverseaInfo overseaInfo;
    /**
     * Kept as a raw JsonArray, so its elements stay unparsed until a caller reads them.
     */
    @SerializedName("detail_v2")
    public JsonArray mPictureTextGroups;

    @SerializedName("brand_related") //同品牌推荐
    public List<PdtBrandRelated> brandRelated;

    @Expose
    @SerializedName("presell_info")
    public PresellInfo presellInfo;

    @SerializedName("guarantee_info")
    public PdtGuaranteeInfo mGuaranteeInfo;

    @SerializedName("desc_icon")
    public String descIcon;

    public int mVid;

    @SerializedName("commission")
    public CommissionModel mCommissionInfo;

    @SerializedName("hot_sell_rank_info")
    public HotSellRankInfo mHotSellRankInfo;

    @SerializedName("inspection_certificate")
    public List<InspectionCertificateBean> mInspectionCertificate;

    @SerializedName("title_copy_text")
    public String titleCopyText;

    @SerializedName("pdt_summary")
    public String mPdtSummary;

    /**
     * mSellerCountDesc, mStockLeftDesc and mDonotdAddToCart carry no annotation; they default to
     * null or false until code assigns them.
     */
    public String mSellerCountDesc;
    @SerializedName("gmt_begin")
    public long mGmtBegin;
    @SerializedName("gmt_end")
    public long mGmtEnd;
    public String mStockLeftDesc;//库存剩余量描述

    public boolean mDonotdAddToCart;//是否不加入购物车

    /**
     * This is a cache built by getThumbnails, where null means it is not yet built; it is private,
     * so it is reached only through that method.
     */
    private List<ItemDetail.Thumbnail> mThumbnail;
    /**
     * Keys are Integer value ids; getThumbnails looks up each sku value id here to find its image
     * URL.
     */
    public LinkedHashMap<Integer, String> mRawThumbnail;

    @Expose(serialize = false)
    public int addCartNum;


    @Expose(serialize = false)
    public int skuId;
    /**
     * Builds the list once and then returns the same cached instance. Later changes to sku or
     * mRawThumbnail are not reflected, and a caller that edits the returned list edits the cache.
     */
    public List<ItemDetail.Thumbnail> getThumbnails() {

        if (mThumbnail == null) {
            // An empty or absent raw map caches an empty list, so filling mRawThumbnail after this
            // call has no effect.
            if(mRawThumbnail== null||mRawThumbnail.isEmpty()){
                mThumbnail = new ArrayList<>();
                return mThumbnail;
            }
            mThumbnail = new ArrayList<ItemDetail.Thumbnail>();
            synchronized (mThumbnail) {
                // With no sku or no kinds, the loop is skipped and the cached list stays empty.
                if (sku!=null && sku.getKinds()!=null) {//填充v_id跟图片的对应关系
                    List<SKU.Kind> kinds = sku.getKinds();
                    for (int i = 0; i < kinds.size(); i++) {
                        List<SKU.Value> values = kinds.get(i).getValues();
                        // The output follows the order of kinds and values in sku, not the order
                        // of mRawThumbnail, and a value id listed twice yields two entries.
                        for (int j = 0; j < values.size(); j++) {
                            int vid = values.get(j).mValueId;
                            // The int is boxed to an Integer key; ids missing from the map return
                            // null, which the next check skips.
                            String imgUrl = mRawThumbnail.get(vid);
                            // For example, a raw map of {101: "a.jpg", 102: ""} and values 101,
                            // 102 and 103 yield one thumbnail, with mVId 101 and image "a.jpg".
                            if (!TextUtils.isEmpty(imgUrl)) {
                                ItemDetail.Thumbnail bean = new ItemDetail.Thumbnail();
                                bean.mVId = vid;
                                bean.mImage = imgUrl;
                                // The same URL serves as both the display image and the share
                                // image.
                                bean.mShareImage = imgUrl;
                                mThumbnail.add(bean);
                            }
                        }
                    }
                }
            }
        }

        return mThumbnail;
    }


    /**
     * One recommended item from the same brand; unlike PdtDetail.stock, stock arrives here as a
     * string.
     */
    public static class PdtBrandRelated extends MineBexBaseModel {

        @SerializedName("iid")
        public int iid;
        @SerializedName("brand")
        public String brand; //品牌名
        @SerializedName("img")
        public String img; //图片
        @SerializedName("title")
        public String title; //标题
        @SerializedName("price")
        public int price; //商品当前售价
        @SerializedName("stock")
        public String stock; //库存数量
        @SerializedName("target")
        public String target; //目标链接
        @SerializedName("origin_price")
        public int originPrice; //原价

    }


    /**
     * Maps the share_title, share_desc and share_imgs keys onto shorter field names.
     */
    public static class PdtItemMaterial extends MineBexBaseModel {


        @SerializedName("share_title")
        public String title;

        @SerializedName("share_desc")
        public String desc;

        @SerializedName("share_imgs")
        public List<String> imgs;


    }

    public static class Hint extends MineBexBaseModel {

        @SerializedName("title")
        public String title;
        @SerializedName("subtitle")
        public String subtitle;
    }

    public static final class YaofengIcon {
        @Expose
        @SerializedName("icon")
        public String iconUrl;
        @Expose
        @SerializedName("icon_width")
        public int iconWidth;
        @Expose
        @SerializedName("icon_height")
        public int iconHeight;
        @Expose
        @SerializedName("icon_target")
        public String iconTarget;
    }

    /**
     * TextUtils.isEmpty covers null and "", and the trim check rejects blank text, so "   "
     * returns false while " a " returns true.
     */
    public boolean isVideoUrlAvailable() {
        return !TextUtils.isEmpty(mVideoUrl) && mVideoUrl.trim().length() != 0;
    }

    public static class InspectionCertificateBean extends MineBexBaseModel {
        @SerializedName("image_url")
        public String mImageUrl;
    }

    /**
     * The limit for one entry of mLimitSkuMap: an int cap and its display text.
     */
    public static class LimitModel extends MineBexBaseModel {
        @SerializedName("limit_num")
        public int mLimitNum;
        @SerializedName("limit_num_text")
        public String mLimitNumText;
    }

    public static class PresellInfo extends MineBexBaseModel {
        @SerializedName("region_deposit_price_text")
        public String regionDepositPriceText;//各个地区定金文案
        @SerializedName("retainage_time_text")
        public String retainageTimeText;
        @SerializedName("promotion_price_desc")
        public String mPromotionPriceDesc;//优惠金额相关描述
    }

    public static class HotSellRankInfo extends MineBexBaseModel{
        public String icon;
        public String desc;
        public String target;
    }


    /**
     * width and height are strings and must be parsed before any numeric use; as above, the keys
     * match the field names.
     */
    public static class GuaranteeImage extends MineBexBaseModel{
        public String image;
        public String target;
        public String width;
        public String height;
    }

    /**
     * Nested as PintuanInfo, then ruleInfo, then a list of PintuanContentInfo title and desc
     * pairs; price is an int like the top-level price.
     */
    public static class PintuanInfo extends MineBexBaseModel {

        @SerializedName("price")
        public int price;//拼团价格
        @SerializedName("participation_group_code")
        public String participationGroupCode;//参与拼团编号
        @SerializedName("pintuan_text")
        public String pintuanText; //拼团文案
        @SerializedName("rule_info")
        public PintuanRuleInfo ruleInfo;
    }

    public static class PintuanRuleInfo extends MineBexBaseModel {

        @SerializedName("title")
        public String title;//拼团规则文案
        @SerializedName("contents")
        public List<PintuanContentInfo> contents;

    }

    public static class PintuanContentInfo extends MineBexBaseModel {
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
    }
}
