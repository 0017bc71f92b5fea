/*
 * Maps an item-detail JSON response onto public fields through Gson annotations, with static
 * nested classes for the nested objects and boolean helpers that classify the item from mEventType
 * and integer flags. The thumbnail list is derived lazily: getThumbnails builds it once from
 * mRawThumbnail, orders it with ascSort using mVid, and caches it in mThumbnail. Because ordering
 * happens only at build time, mVid has to be set before the first getThumbnails call, or
 * clearThumbnail called afterwards so the next call rebuilds. addThumbnail writes into the same
 * cache, so once it has run, getThumbnails returns that list instead of building one from
 * mRawThumbnail.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.module.tuanbuy.model.TuanBuyDetailContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ItemDetail extends MineBexBaseModel {

    /**
     * Compared with mMallType by isQuerMallItem; isPinTuan also reaches it through that method.
     */
    public static final int MALL_TYPE_QUANER = 1;
    @Expose
    @SerializedName("iid")
    public int mId;
    @Expose
    public long local_block_interval;
    /**
     * With serialize = false, an expose-aware Gson reads this value from JSON but never writes it
     * back out; donotdAddToCart and skuId behave the same way.
     */
    @Expose(serialize = false)
    public int addCartNum;
    @Expose(serialize = false)
    public boolean donotdAddToCart;
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;
    @Expose
    @SerializedName("hidden_time")
    public boolean mHiddenTime;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("desc")
    public String mDesc;
    @Expose
    @SerializedName("num")
    public int mNum;
    @Expose
    @SerializedName("product_id")
    public int pId;
    @Expose
    @SerializedName("mart_oversea_show_id")
    public int mOverseaId;
    @Expose
    @SerializedName("sku")
    public SKU mSKU;
    @Expose
    @SerializedName("brand")
    public String brand;
    @SerializedName("brand_id")
    public String brand_id;
    @Expose
    public String logo;
    @Expose
    @SerializedName("product_props")
    public List<ProductProp> mProductProps;
    @Expose
    @SerializedName("product_sizes")
    public List<SizeItem> mProductSize;
    @Expose
    @SerializedName("product_size_detail_url")
    public String mProductSizeUrl;
    /**
     * Together with brand_id, decides isPinPaiDianPuType.
     */
    @Expose
    @SerializedName("seller_uid")
    public String mUid;
    @Expose
    @SerializedName("sale_total_num")
    public int mSaleTotalNumber;
    /**
     * The type helpers below compare this with "show", "oversea", "tuan" and "travel"; any other
     * value, or null, makes every one of them false.
     */
    @Expose
    @SerializedName("event_type")
    public String mEventType;
    @Expose
    @SerializedName("status")
    public int mStatus;
    @Expose
    @SerializedName("price")
    public int mPrice;
    @Expose
    @SerializedName("origin_price")
    public int mPriceOrig;
    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;
    @Expose
    @SerializedName("detail_imgs")
    public ArrayList<String> galleryImgs;
    /**
     * getThumbnails parses each key as an int id and uses its value as the image URL, dropping
     * keys that fail to parse; the map's order does not matter because ascSort reorders the
     * result.
     */
    @Expose
    @SerializedName("imgs")
    public LinkedHashMap<String, String> mRawThumbnail;
    @Expose
    @SerializedName("main_img")
    public String mMainImg;//主图
    @Expose
    @SerializedName("main_color")
    public String mMainColor;
    @Expose
    @SerializedName("props")
    public String mProps;
    @Expose
    @SerializedName("recom_html")
    public String mReconItems;//商品推荐
    @Expose
    @SerializedName("event_id")
    public int mEId;
    @Expose
    @SerializedName("shipment_rate")
    public String mShippmentRate;//配送频率
    @Expose
    @SerializedName("shipments")
    public String mShipmengs;//配送地址
    @Expose
    @SerializedName("ship_city")
    public String mShipCity;
    @Expose
    @SerializedName("shipping_rate")
    public String mShippingRate;//配送费
    @Expose
    @SerializedName("shipping_desc")
    public String mShippingDesc;
    @Expose
    @SerializedName("rate_count")
    public int mRateCount;//评论数量
    @Expose
    @SerializedName("has_promotion")
    public boolean has_promotion;//有优惠活动
    @Expose
    @SerializedName("total_rate")
    public String mTotalRate;
    @Expose
    @SerializedName("total_rate_level")
    public String mTotalRateLevel;
    @Expose
    @SerializedName("brand_sub_title")
    public String mBrandSubTitle;
    @Expose
    @SerializedName("discount")
    public int mDiscount;//折扣
    @Expose
    @SerializedName("detail")
    public String mDetail;
    @SerializedName("detail_html")
    public PdtHtml mDetailHtml;
    @Expose
    @SerializedName("mj_promotion")
    public String mManJianPromotion;
    @Expose
    @SerializedName("shipping_rate_level")
    public String mShippingRateLevel;
    @Expose
    @SerializedName("labels")
    public List<String> labels;
    @Expose
    @SerializedName("promotion_infos")
    public boolean mPromotionInfos;
    @Expose
    @SerializedName("country_icon")
    public String mCountryIcon;
    @Expose
    @SerializedName("country_name")
    public String mCountryName;
    @Expose
    @SerializedName("order_back_shell_levels")
    public List<BackShellLevel> order_back_shell_levels;

    @Expose
    @SerializedName("click_num")
    public int mClickNumber;//点击次数，浏览次数
    @Expose
    @SerializedName("has_promotion_activity")
    public boolean mHasPromotionActivity;
    @Expose
    @SerializedName("promotion_banners")
    public List<Banners> mBanners;
    @Expose
    @SerializedName("item_group")
    public TuanBuyDetailContent item_group;
    /**
     * Only the value 1 counts in isLiangFanTuanItem.
     */
    @Expose
    @SerializedName("is_mart_group")
    public int isMartGroup;
    @SerializedName("mall_type")
    public int mMallType;

    /**
     * isPinTuan needs this to be non-null in addition to a matching event type.
     */
    @SerializedName("item_fight_group")
    public PinTuanBean mPinTuanData;
    @SerializedName("biz_type")
    public String mBizType;
    /**
     * hasQuanerCoupon only checks this for null; its contents are not inspected.
     */
    @SerializedName("ctc_coupon_info")
    public C2CCoupon mC2CCoupon;
    @SerializedName("ctc_recom_event_id")
    public int mC2CRecomEventId;
    @Expose
    public int recommend_event_id;
    @Expose
    @SerializedName("share_info")
    public ShareInfo mShareInfo;
    @Expose(serialize = false)
    public int skuId;
    @SerializedName("ship_info")
    public PdtShipInfo mPdtShipInfo;
    @SerializedName("top_title")
    public PdtTopTitle mPdtTopTitle;
    @SerializedName("tax_info")
    public TaxInfo mTaxInfo;

    @SerializedName("title_icon")
    public PdtTitleIcon mPdtTitleIcon;

    @SerializedName("future_title_icon")
    public PdtTitleIcon mPdtFutureTitleIcon;

    @SerializedName("recom_title")
    public String mRecomTitle;

    @SerializedName("recom_items")
    public List<BeiMaRecommendItem> mRecomItems;

    @SerializedName("country_circle_icon")
    public String mCountIconCircle;

    @SerializedName("brand_desc")
    public String mBrandDesc;

    @Expose
    @SerializedName("promotion_tips")
    public List<PromotionTip> promotion_tips;

    @SerializedName("oversea_product_self_desc")
    public String mOverseaProductSelfDesc;

    @Expose
    @SerializedName("brand_detail")
    public BrandDetail mBrandDetail;


    @Expose
    @SerializedName("presell_info")
    public PreSellInfo mPreSeInfo;

    /**
     * Starts as an empty string, so it stays "" rather than null when the JSON lacks the key,
     * since Gson keeps initialisers of objects it builds through the no-arg constructor.
     */
    @Expose
    @SerializedName("pintuan_jump_desc")
    public String mPintuanJumpDesc = "";
    @Expose
    @SerializedName("disable_buy_alone_message")
    public String mDisableBuyAloneMessage;
    /**
     * Only exactly 1 makes isDisableBuyAlone true; 0 or any other number does not.
     */
    @Expose
    @SerializedName("is_disable_buy_alone")
    public int mIsDisableBuyAlone;
    @SerializedName("promotion_img_banner")
    public PromotionImageBanner mPromotionImageBanner;

    @Expose
    @SerializedName("can_pre_add_cart")
    public boolean mCanPreAddCart;

    @Expose
    @SerializedName("pay_direct")
    public boolean mPayDirect;

    @Expose
    @SerializedName("pay_text")
    public String mPayText;

    @SerializedName("pintuan_promotion")
    public PintuanPromotin mPintuanPromotin;

    @Expose
    @SerializedName("platform_advantages")
    public String[] mPlatformAdvantages;//优势

    @SerializedName("tuan_sale_info")
    public TuanSaleInfo mTuanSaleInfo;

    /**
     * isHongRen treats only the value 1 as true.
     */
    @SerializedName("is_hongren")
    public int mIsHongRen;//是否是红人商品
    @SerializedName("momonent_id")
    public int mMomentId;

    @SerializedName("sold_num")
    public int mSoldNum;

    @SerializedName("item_new_count")
    public int mItemNewCount;

    @SerializedName("total_item_count")
    public int mTotalItemCount;

    @SerializedName("followed_num")
    public int mFollowedNum;

    @Expose
    @SerializedName("guarantee_url")
    public String mGuaranteeUrl;

    @SerializedName("platform_promises")
    public List<PlatformPromise> mPlatformPromises;

    @SerializedName("platform_compensation_promises")
    public List<PlatformPromise> mSanPeiPromises;

    @SerializedName("ship_country_text")
    public String mShipCountryText;

    @SerializedName("seller_jump_target")
    public String mSellerJumpTarget;

    @SerializedName("seller_jump_text")
    public String mSellerJumpText;

    @SerializedName("limit_num")
    public int mLimitNum;//限购数量

    @Expose
    @SerializedName("tax_desc")
    public String mTaxDesc;

    @SerializedName("brand_sold_num")
    public int mBrandSoldNum;
    @SerializedName("brand_collection_count")
    public int mCollectionCount;

    @SerializedName("item_collocation")
    public CollocationRecomendItem mItemCollocation;


    @Expose
    @SerializedName("pintuan_info")
    public PintuanInfo pintuanInfo;

    public static class PromotionImageBanner extends MineBexBaseModel {
        public String img;
        @SerializedName("gmt_begin")
        public int gmtBegin;
        @SerializedName("gmt_end")
        public int gmtEnd;
        public String target;
        public int width;
        public int height;
    }


    public static class PintuanPromotin extends MineBexBaseModel {

        public String message;
        @SerializedName("short_message")
        public String shortMessage;
        public String icon;
    }

    /**
     * Read from pintuan_info; several keys match those of PinTuanBean, but the two objects are
     * filled from different parent keys and are independent.
     */
    public static class PintuanInfo extends MineBexBaseModel {
        @Expose
        @SerializedName("detail_message")
        public String mDetailMessage;
        @Expose
        @SerializedName("group_price")
        public int mGroupPrice;
        @Expose
        @SerializedName("join_num")
        public int mJoinNum;
        @Expose
        @SerializedName("limit_num")
        public int mLimitNum;
        @Expose
        @SerializedName("promotion_message")
        public String mPromotionMessage;
        @Expose
        @SerializedName("require_num")
        public int mRequireNum;
        @Expose
        @SerializedName("rule_url")
        public String mRuleUrl;
    }

    /**
     * Filled from item_fight_group; its presence is what isPinTuan tests.
     */
    public static class PinTuanBean extends MineBexBaseModel {
        @SerializedName("require_num")
        public int mRequireNum;
        @SerializedName("join_num")
        public int mJoinNum;
        @SerializedName("group_price")
        public int mGroupPrice;
        @SerializedName("rule_title")
        public String mRuleTitle;
        @SerializedName("rule_introduce")
        public String mRuleIntroduce;
        @SerializedName("activity_introduce")
        public String mActivityIntroduce;
        @SerializedName("limit_num")
        public int mLimit;
        @SerializedName("activity_type")
        public int mActivityType;
        @SerializedName("rule_url")
        public String mRuleUrl;
        @SerializedName("promotion_title")
        public String mPromotion;

        @SerializedName("is_lottery_item")
        public int mIsLotteryItem;

        @SerializedName("lottery_have_winner")
        public int mHasLotteryWinner;

        @SerializedName("item_title_tag")
        public String mTitleTag;

        /**
         * Any non-zero value counts here, unlike isDisableBuyAlone and isHongRen, which accept
         * only 1.
         */
        public boolean isLotteryProduct() {
            return mIsLotteryItem != 0;
        }

        /**
         * Same non-zero rule as isLotteryProduct.
         */
        public boolean hasLotteryWinner() {
            return mHasLotteryWinner != 0;
        }

    }

    public static class TaxInfo extends MineBexBaseModel {
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("price")
        public float mPrice;//单商品税费
        @SerializedName("delete_price")
        public float mDeletePrice;//原价
        @SerializedName("price_tip")
        public String mPriceTip;
        @SerializedName("url")
        public String mUrl;//税费说明地址
    }


    public static class TuanSaleInfo extends MineBexBaseModel {

        @SerializedName("tuan_desc")
        public String tuanDesc;
        @SerializedName("tuan_follow_num")
        public int tuanFollowNum;
        @SerializedName("tuan_num")
        public int tuanMum;
        @SerializedName("tuan_sold_num")
        public int tuanSoldNum;
    }


    /**
     * True only when both the seller uid and brand_id are non-empty; TextUtils.isEmpty treats null
     * and "" alike.
     */
    public boolean isPinPaiDianPuType() {
        return !TextUtils.isEmpty(mUid) && !TextUtils.isEmpty(brand_id);
    }

    /**
     * 商品是否禁止单买
     */
    public boolean isDisableBuyAlone() {
        return 1 == mIsDisableBuyAlone;
    }

    /**
     * The presence of presell_info alone marks a presell item; its fields are not checked.
     */
    public boolean isPresellItem() {
        return mPreSeInfo != null;
    }

    /**
     * 良饭团商品
     */
    public boolean isLiangFanTuanItem() {
        // A "show" item can satisfy this and isQuerMallItem at the same time, since the two test
        // different fields.
        return "show".equals(mEventType) && 1 == isMartGroup;
    }

    /**
     * Requires event type "show" and mMallType equal to MALL_TYPE_QUANER (1); isPinTuan relies on
     * it.
     */
    public boolean isQuerMallItem() {
        return "show".equals(mEventType) && MALL_TYPE_QUANER == mMallType;
    }

    public boolean hasQuanerCoupon() {
        return mC2CCoupon != null;
    }

    public boolean isHongRen() {
        return mIsHongRen == 1;
    }

    public boolean hasPromotionBanner() {
        return mBanners != null && mBanners.size() > 0;
    }

    public boolean isPinTuan() {
        // Example: event type "tuan" with item_fight_group present gives true; "show" also needs
        // mMallType 1; any event type gives false when mPinTuanData is null.
        return ("oversea".equals(mEventType) || "tuan".equals(mEventType) || isQuerMallItem()) && mPinTuanData != null;
    }


    /**
     * Filled from item_collocation; mItems holds the CollocationItem entries it lists.
     */
    public static class CollocationRecomendItem extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("cost")
        public String mCost;
        @SerializedName("promotion")
        public String mPromotion;

        @SerializedName("items")
        public List<CollocationItem> mItems;
    }

    public static class CollocationItem extends MineBexBaseModel {
        @SerializedName("iid")
        public int mIId;//item_id
        @SerializedName("title")
        public String mTitle;
        @Expose
        @SerializedName("country_icon")
        public String mCountryIcon;
        @SerializedName("price_ori")
        public int mPriceOri;//原价
        @SerializedName("price")
        public int mPrice;
        @SerializedName("product_id")
        public int mProductId;
        @SerializedName("status")
        public int mStatus;
        @SerializedName("img")
        public String mImg;
        @SerializedName("event_type")
        public String mEventType;

        /**
         * Reports the int id as text, for example 123 becomes "123", under the name given by
         * analyseIdName.
         */
        @Override
        public String analyseId() {
            return String.valueOf(mIId);
        }

        @Override
        public String analyseIdName() {
            return "item_id";
        }
    }

    public static class BeiMaRecommendItem extends MineBexBaseModel {
        @SerializedName("iid")
        public String mIid;//item_id

        @Expose
        @SerializedName("img")
        public String mImg;
        @Expose
        @SerializedName("title")
        public String mTitle;
        @Expose
        @SerializedName("price_ori")
        public int mPriceOri;
        @Expose
        @SerializedName("price")
        public int mPrice;
        @Expose
        @SerializedName("sale_tip")
        public String mSaleTip;
        @Expose
        @SerializedName("event_type")
        public String mEventType;
        @Expose
        @SerializedName("event_id")
        public String mEventId;

        @SerializedName("country_icon")
        public String mCountryIcon;
        @SerializedName("country_circle_icon")
        public String mCountryCircleIcon;

        @SerializedName("icon_promotions")
        public List<IconPromotion> mIconPromotions;

        @Override
        public String analyseId() {
            // Returns the string id as received, so it is null when iid is absent from the JSON.
            return mIid;
        }

        @Override
        public String analyseIdName() {
            return "item_id";
        }
    }


    public static class PlatformPromise extends MineBexBaseModel {

        @SerializedName("icon")
        public String icon;
        @SerializedName("target")
        public String target;
        @SerializedName("text")
        public String text;
    }


    public boolean isOversea() {
        // The equals call is made on the literal, so a null mEventType already yields false.
        return "oversea".equals(mEventType) && mEventType != null;
    }

    public boolean isTravel() {
        // TextUtils.equals accepts null, so a missing event type gives false.
        return TextUtils.equals("travel", mEventType);
    }

    public boolean isIgnoreOverseaSelfSellLabel() {
        // True only for oversea items whose oversea_product_self_desc is non-empty.
        return isOversea() && !TextUtils.isEmpty(mOverseaProductSelfDesc);
    }

    /**
     * Parcels only mVId and mImage; mShareImage is not written, so a copy rebuilt through CREATOR
     * has it null.
     */
    public static class Thumbnail implements Parcelable {
        public int mVId;
        public String mImage;
        public String mShareImage;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Write order must match the reads in createFromParcel: the int first, then the
            // string.
            out.writeInt(mVId);
            out.writeString(mImage);
        }

        public static final Parcelable.Creator<Thumbnail> CREATOR = new Parcelable.Creator<Thumbnail>() {
            @Override
            public final Thumbnail createFromParcel(Parcel in) {
                Thumbnail product = new Thumbnail();
                product.mVId = in.readInt();
                product.mImage = in.readString();
                return product;
            }

            @Override
            public final Thumbnail[] newArray(int size) {
                return new Thumbnail[size];
            }
        };
    }

    /**
     * Example: raw map {"3":a, "1":b, "x":c, "2":d} with mVid 2 gives d(2), b(1), a(3); "x" fails
     * to parse and is skipped. The result is cached, so later changes to mRawThumbnail or mVid
     * have no effect until clearThumbnail.
     */
    public List<Thumbnail> getThumbnails() {
        if (mThumbnail == null) {
            if (mRawThumbnail == null || mRawThumbnail.isEmpty()) {
                // A missing or empty map still caches an empty list, so later calls return it
                // without looking at mRawThumbnail again.
                mThumbnail = new ArrayList<Thumbnail>();
            } else {
                mThumbnail = new ArrayList<Thumbnail>(mRawThumbnail.size());
                if (mRawThumbnail != null && !mRawThumbnail.isEmpty()) {
                    synchronized (mThumbnail) {
                        for (Map.Entry<String, String> entry : mRawThumbnail.entrySet()) {
                            Thumbnail t = new Thumbnail();
                            try {
                                // Integer.valueOf throws NumberFormatException for non-numeric or
                                // out-of-range keys; continue drops only that entry.
                                t.mVId = Integer.valueOf(entry.getKey());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                continue;
                            }
                            t.mImage = entry.getValue();
                            // The same URL serves as both the display image and the share image.
                            t.mShareImage = entry.getValue();
                            mThumbnail.add(t);
                        }
                    }
                    ascSort(mThumbnail);
                }

            }
        }
        return mThumbnail;
    }

    /**
     * Sorts in place by ascending mVId, then moves the thumbnail matching mVid to index 0.
     */
    private void ascSort(List<Thumbnail> thumbnails) {
        // 先按vId升序
        Collections.sort(thumbnails, new Comparator<Thumbnail>() {
            @Override
            public int compare(Thumbnail lhs, Thumbnail rhs) {
                // The sign of the difference gives the order: negative when lhs has the smaller
                // id.
                return lhs.mVId - rhs.mVId;
            }
        });
        // 把当前选中的商品的图片调到第一个
        for (Thumbnail t : thumbnails) {
            // Only the first thumbnail whose id equals mVid is moved; if none matches, the
            // ascending order is kept.
            if (t.mVId == mVid) {
                thumbnails.remove(t);
                thumbnails.add(0, t);
                // Leaving the loop right after changing the list avoids a
                // ConcurrentModificationException from the for-each iterator.
                break;
            }
        }
    }

    /**
     * Cache shared by getThumbnails, clearThumbnail and addThumbnail; null means not yet built.
     */
    private List<Thumbnail> mThumbnail;

    public void clearThumbnail() {
        if (mThumbnail != null) {
            // clear() also empties any list a caller already got from getThumbnails, because the
            // same instance is returned; setting null afterwards makes the next call rebuild.
            mThumbnail.clear();
            mThumbnail = null;
        }
    }

    public void addThumbnail(String url) {
        if (mThumbnail == null) {
            // Creating the list here makes the cache non-null, so getThumbnails will return these
            // added entries and never build from mRawThumbnail.
            mThumbnail = new ArrayList<Thumbnail>();
        }
        // The added thumbnail has mVId 0 and mShareImage null, and it is appended as is, without
        // sorting.
        Thumbnail thumbnail = new Thumbnail();
        thumbnail.mImage = url;
        mThumbnail.add(thumbnail);
    }

    /**
     * Id whose thumbnail ascSort moves to the front; it is read only while the list is being
     * built.
     */
    public int mVid;

    /**
     * Non-static inner class, so every instance is tied to an enclosing ItemDetail.
     */
    public class CouponInfo {
        @Expose
        @SerializedName("coupon_id")
        public int mCouponId;

        @Expose
        @SerializedName("icon")
        public String mIcon;

        @Expose
        @SerializedName("message")
        public String mMessage;
    }

    @Expose
    @SerializedName("um_coupon_brand")
    public CouponBrand mCouponBrand;

    @Expose
    @SerializedName("pocket_money")
    public PocketMoney mPocketMoney;

    @Expose
    @SerializedName("order_back_shell_rule_url")
    public String mBackShellRuleUrl;

    @Expose
    @SerializedName("order_back_shell_msg")
    public String mBackShellMsg;

    /**
     * Non-static inner class holding the icon and title read from ctc_coupon_info; hasQuanerCoupon
     * only checks that it is present.
     */
    public class C2CCoupon extends MineBexBaseModel {

        @SerializedName("ctc_coupon_icon")
        public String icon;

        @SerializedName("ctc_coupon_title")
        public String title;

    }

}
