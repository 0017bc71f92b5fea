/*
 * Holds the Gson-mapped response for a new-product home section. It carries page-level fields such
 * as paging flags, ads, tabs and promotion blocks, plus the main item list that getList exposes
 * through ListContainer. Each nested static class mirrors one JSON object shape. ItemsBean is
 * reused for the recommended inner items, and CommissionBean and IconPromotion recur across the
 * item, promote and sub-item shapes. The only list logic is uniq, which filters mItems in place
 * against a set the caller owns. isOnShelf and isBrand turn raw codes into booleans, and the
 * analyseId/analyseIdTrackData overrides supply an id string and track data.
 */
package com.valsaro.beishop.home.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.model.CommissionModel;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * ListContainer is implemented over mItems only; the recom_items inner items and the super and sub
 * new product lists are separate lists that getList and uniq never touch.
 */
public class HomeNewProductModel extends MineBexBaseModel implements ListContainer<HomeNewProductModel.ItemsBean> {

    @SerializedName("main_promotes")
    public List<MainPromoteBean> mMainPromotes;
    @SerializedName("gross_section")
    public GrossSectionBean mGrossSection;
    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("page")
    public int mPage;
    @SerializedName("page_size")
    public int mPageSize;
    @SerializedName("recom_items")
    public RecomItemsBean mRecomItems;
    @SerializedName("success")
    public boolean mSuccess;
    /**
     * Starts as an empty string, so a response that omits page_track_data leaves an empty value
     * instead of null.
     */
    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData = "";
    @SerializedName("ads")
    public List<Ads> mAds;
    @SerializedName("items")
    public List<ItemsBean> mItems;
    @SerializedName("message")
    public String mMessage;
    @Expose
    @SerializedName("promotion_tags")
    public List<IconPromotion> mTitleIcons;

    @SerializedName("super_new_product")
    public List<SuperNewProductModel> mSuperNewProduct;
    @SerializedName("sub_new_product")
    public SubNewProductModel subNewProduct;
    @SerializedName("tab_id")
    public int mTabId;
    @SerializedName("tab_map")
    public List<TabMapBean> mTabMap;
    @SerializedName("is_show_free_try")
    public boolean mIsShowFreeTry;
    @SerializedName("user_login_type")
    public int mUserLoginType;
    @SerializedName("tofu_info")
    public List<TofuModel> tofuInfo;

    /**
     * Returns the live mItems list, not a copy, so removals made by uniq show through it; it is
     * null when the response had no items key.
     */
    @Override
    public List<ItemsBean> getList() {
        return mItems;
    }

    // 按 unique_sign 去重，没有时用 product_id 生成
    public void uniq(HashSet<String> set) {
        if (mItems == null) return;
        Iterator<ItemsBean> iterator = mItems.iterator();
        while (iterator.hasNext()) {
            ItemsBean item = iterator.next();
            // The sign is written onto the item itself, so the generated value persists after uniq
            // returns. TextUtils.isEmpty treats both null and "" as missing. A missing product_id
            // stays 0 and gives "sign_0", so every item lacking both keys shares one sign and only
            // the first of them survives.
            if (TextUtils.isEmpty(item.mUniqueSign))
                item.mUniqueSign = "sign_" + item.mProductId;
            if (set.contains(item.mUniqueSign)) {
                iterator.remove();
            } else {
                set.add(item.mUniqueSign);
            }
        }
    }


    /**
     * Adds a color string to the shared CommissionModel fields; ItemsBean, MainPromoteBean and
     * SubNewItem use this type.
     */
    public static class CommissionBean extends CommissionModel {
        @SerializedName("color")
        public String mColor;
    }

    /**
     * Plain title/value text pair, used in this file only by BrandProductInfosBean.
     */
    public static final class CommissionTextBean {
        @SerializedName("commission_title")
        public String commissionTitle;
        @SerializedName("commission_value")
        public String commissionValue;
    }

    public static class BrandProductInfosBean extends MineBexBaseModel {
        @SerializedName("commission")
        public CommissionTextBean mCommission;
        @SerializedName("iid")
        public String mIid;
        @SerializedName("item_track_data")
        public String mItemTrackData;
        @SerializedName("price")
        public int mPrice;
        @SerializedName("shopkeeper_price")
        public int mShopKeeperPrice;
        @SerializedName("shopkeeper_icons")
        public List<IconPromotion> mShopkeeperIcons;
        public int type = 0;
        @SerializedName("img")
        public String mImg;
        @SerializedName("target")
        public String mTarget;

        /**
         * Only constructor, so a bean built in code carries just type, image and target; the
         * price, commission, icon and track fields keep their default values.
         */
        public BrandProductInfosBean(int type, String mImg, String mTarget) {
            this.mImg = mImg;
            this.mTarget = mTarget;
            this.type = type;
        }

        /**
         * String concatenation turns a missing iid into the text "null" rather than a null return;
         * iid "123" gives "123".
         */
        @Override
        public String analyseId() {
            return "" + mIid;
        }

        @Override
        public String analyseIdTrackData() {
            return mItemTrackData;
        }
    }

    public static class GrossSectionBean extends MineBexBaseModel {
        @SerializedName("icon")
        public String mIcon;
        @SerializedName("right_icon")
        public String mRightIcon;
        @SerializedName("target")
        public String mTarget;
        /**
         * Two-level list: the JSON nests arrays, and each inner list is one group of InfosBean
         * entries.
         */
        @SerializedName("infos")
        public List<List<InfosBean>> mInfos;

        public static class InfosBean extends MineBexBaseModel {
            @SerializedName("id")
            public String mId;
            @SerializedName("tag")
            public String mTag;
            @SerializedName("title")
            public String mTitle;
            /**
             * Unannotated, so it stays 0 unless the JSON has a key named position or code assigns
             * it.
             */
            public int position;
        }
    }

    public static class ItemsBean extends MineBexBaseModel {
        /**
         * The two on_shelf codes compared by isOnShelf.
         */
        public static final int STATE_SHELF_OFF = 0;
        public static final int STATE_SHELF_ON = 1;
        @SerializedName("bid")
        public String mBid;
        @SerializedName("brand_group_infos")
        public BrandGroupInfosBean mBrandGroupInfos;
        @SerializedName("cid")
        public int mCid;
        @SerializedName("cms")
        public int mCms;
        @SerializedName("commission")
        public CommissionBean mCommission;
        @SerializedName("community_data")
        public CommunityData mCommunityData;
        @SerializedName("brand_product_infos")
        public List<BrandProductInfosBean> mProducts;

        /**
         * Only 1 counts as on shelf. An absent on_shelf leaves mOnShelf at 0, and any other value,
         * such as 2, also reads as off shelf.
         */
        public boolean isOnShelf() {
            return mOnShelf == STATE_SHELF_ON;
        }

        @SerializedName("desc")
        public String mDesc;
        @SerializedName("event_id")
        public int mEventId;
        @SerializedName("event_title")
        public String mEventTitle;
        @SerializedName("gmt_begin")
        public int mGmtBegin;
        @SerializedName("gmt_create")
        public int mGmtCreate;
        @SerializedName("gmt_end")
        public int mGmtEnd;
        @SerializedName("gmt_modified")
        public int mGmtModified;
        @SerializedName("icon_promotions")
        public List<IconPromotion> mIconPromotions;
        @SerializedName("iid")
        public int mIid;
        @SerializedName("img")
        public String mImg;
        @SerializedName("is_warm_up")
        public boolean mIsWarmUp;
        @SerializedName("item_price")
        public int mItemPrice;
        public PaddingInfo mPaddingInfo;

        @SerializedName("more_img")
        public String mMoreImg;
        @SerializedName("price_desc")
        public String mPriceDesc;
        @SerializedName("product_id")
        public int mProductId;
        @SerializedName("promotion_tags")
        public List<String> mPromotionTags;
        @SerializedName("rect_img")
        public String mRectImg;
        @SerializedName("seller_count")
        public String mSellerCount;
        @SerializedName("share_board")
        public ShareNewInfo mShareNewInfo;
        @SerializedName("shopkeeper_icons")
        public List<IconPromotion> mShopkeeperIcons;
        @Expose
        @SerializedName("shopkeeper_price")
        public int mShopKeeperPrice;
        @SerializedName("sold_num")
        public int mSoldNum;
        @SerializedName("stock")
        public int mStock;
        @SerializedName("style_type")
        public int mStyleType;
        @SerializedName("sub_desc")
        public String mSubDesc;
        @SerializedName("tag_title")
        public String mTagTitle;
        @SerializedName("tags")
        public String mTags;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("today_price")
        public int mTodayPrice;
        @SerializedName("trace_id")
        public int mTraceId;

        /**
         * Read by uniq and, when empty, overwritten there in place, so after uniq this may no
         * longer match the response.
         */
        @SerializedName("unique_sign")
        public String mUniqueSign;

        @SerializedName("on_shelf")
        public int mOnShelf;

        @SerializedName("origin_price")
        public int mOriginPrice;
        @SerializedName("price")
        public int mPrice;

        @SerializedName("item_track_data")
        public String mItemTrackData;

        /**
         * The int iid converts through concatenation, so a missing iid yields "0" rather than
         * null; 5012 becomes "5012".
         */
        @Override
        public String analyseId() {
            return mIid + "";
        }

        @Override
        public String analyseIdTrackData() {
            return mItemTrackData;
        }
    }

    /**
     * Four int insets with only an all-argument constructor, whose l, t, r, b arguments land in
     * left, top, right, bottom in that order.
     */
    public static final class PaddingInfo {
        public int left = 0;
        public int top = 0;
        public int right = 0;
        public int bottom = 0;

        public PaddingInfo(int l, int t, int r, int b) {
            left = l;
            top = t;
            right = r;
            bottom = b;
        }
    }


    public static class BrandGroupInfosBean extends MineBexBaseModel {
        @SerializedName("brand_name")
        public String mBrandName;
        @SerializedName("selling_points")
        public String mSellingPoints;
        @SerializedName("button_text")
        public String mButtonText;
        @SerializedName("brand_logo")
        public String mBrandLogo;
        @SerializedName("coupon_info")
        public CouponInfoBean mCouponInfo;

        public static class CouponInfoBean extends MineBexBaseModel {
            @SerializedName("text")
            public String mText;
            @SerializedName("highlight")
            public List<String> mHighlight;
        }
    }

    public static class CommunityData extends MineBexBaseModel {
        @SerializedName("post_imgs")
        public List<String> mPostImgs;
        @SerializedName("post_title")
        public String mPostTitle;
        @SerializedName("nick")
        public String mNickname;
        @SerializedName("avatar")
        public String mAvatar;
        @SerializedName("evaluation_title")
        public String mEvaluationTitle;
    }

    public static class MainPromoteBean extends MineBexBaseModel {
        @SerializedName("main_type")
        public String mMainType;
        @SerializedName("img")
        public String mImg;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("top_info")
        public TopInfoBean mTopInfo;
        @SerializedName("video_url")
        public String mVideoUrl;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("type")
        public String mType;
        @SerializedName("brand_id")
        public int mBrandId;
        @SerializedName("iid")
        public int mIid;
        @SerializedName("promotion_tags")
        public List<PromotionTagsBean> mPromotionTags;
        @SerializedName("shopkeeper_price")
        public int mShopKeeperPrice;
        @SerializedName("price")
        public int mPrice;
        @SerializedName("origin_price")
        public int mOriginPrice;
        @SerializedName("award_text")
        public String mAwardText;
        @SerializedName("commission")
        public CommissionBean mCommission;
        @SerializedName("shopkeeper_icons")
        public List<IconPromotion> mShopkeeperIcons;

        @SerializedName("left_top_log_text")
        public LeftTopLogTextBean mLeftTopLogText;

        /**
         * TextUtils.equals is null-safe, so a missing main_type returns false. The match is exact
         * and case-sensitive, so "Brand" is false too.
         */
        public boolean isBrand() {
            return TextUtils.equals(mMainType, "brand");
        }
    }

    public static class LeftTopLogTextBean extends MineBexBaseModel {
        @SerializedName("date_number")
        public String mDateNumber;
        @SerializedName("date_unit")
        public String mDateUnit;
        @SerializedName("tag_name")
        public String mTagName;
    }

    public static class TopInfoBean extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("post_title")
        public String mPostTitle;
        @SerializedName("avatar")
        public String mAvatar;
    }

    public static class PromotionTagsBean extends MineBexBaseModel {
        @SerializedName("text")
        public String mText;
        @SerializedName("type")
        public String mType;
        @SerializedName("color")
        public String mColor;
    }

    public static class RecomItemsBean extends MineBexBaseModel {
        @SerializedName("middle_info")
        public MiddleInfo mMiddleInfo;
        @SerializedName("middle_section")
        public MiddleSectionBean mMiddleSection;
        /**
         * Reuses ItemsBean under the inner_items key; these items are not returned by getList, and
         * uniq never dedupes them.
         */
        @SerializedName("inner_items")
        public List<ItemsBean> mItems;

        public static class MiddleSectionBean extends MineBexBaseModel {
            @SerializedName("text")
            public String mText;
            /**
             * Declared long, so numbers beyond the int range parse without overflow.
             */
            @SerializedName("time_base_line")
            public long mTimeBase;
        }
    }

    public static class TabMapBean extends MineBexBaseModel {
        @SerializedName("tab_id")
        public int mTabId;
        @SerializedName("tab_name")
        public String mTabName;
    }

    /**
     * 超级单品
     */
    public static class SuperNewProductModel extends MineBexBaseModel {
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("iid")
        public int mIid;
        @SerializedName("img")
        public String mImg;
        @SerializedName("status_img")
        public String mStatusImg;
        @SerializedName("shopkeeper_icons")
        public List<IconPromotion> mShopkeeperIcons;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("price")
        public int mPrice;
        /**
         * Typed as the base CommissionModel, so unlike the CommissionBean fields elsewhere in this
         * file no color key is mapped here.
         */
        @SerializedName("commission")
        public CommissionModel mCommission;
        @SerializedName("target")
        public String mTarget;
    }

    /*子品单品*/
    public static class SubNewProductModel extends MineBexBaseModel {
        /**
         * Pairs one header icon with its sub item list; each stays null when sub_new_product lacks
         * that key.
         */
        @SerializedName("sub_new_icon")
        public SubNewIcon subNewIcon;
        @SerializedName("sub_items")
        public List<SubNewItem> subNewItems;
    }


    public static class SubNewIcon extends MineBexBaseModel {
        @SerializedName("desc")
        public String desc;
        @SerializedName("img")
        public String img;
        @SerializedName("title")
        public String title;
    }


    public static class SubNewItem extends MineBexBaseModel {
        @SerializedName("commission")
        public CommissionBean commission;
        @SerializedName("desc")
        public String desc;
        @SerializedName("img")
        public String img;
        @SerializedName("iid")
        public int mIid;
        @SerializedName("origin_price")
        public int originPrice;//商品原价
        @SerializedName("price")
        public int price;//商品售价
        @SerializedName("start_time_desc")
        public String startTimeDesc;
        @SerializedName("target")
        public String target;
        @SerializedName("title")
        public String title;
        @SerializedName("price_title")
        public String priceTitle;
        @SerializedName("shopkeeper_icons")
        public List<IconPromotion> shopKeeperIcon;
        @SerializedName("promotion_tags")
        public List<String> promotionTags;
        /**
         * A single IconPromotion, while shopkeeper_icons on the same item is a list of them.
         */
        @SerializedName("tag_promotion_icon")
        public IconPromotion tagPromotionIcon;
    }

    public static class MiddleInfo extends MineBexBaseModel {
        @SerializedName("sub_title")
        public String mSubTitle;
        @SerializedName("title")
        public String mTitle;
    }

    public static class TofuModel extends MineBexBaseModel {
        @SerializedName("img")
        public String img;
        @SerializedName("title")
        public String title;
        @SerializedName("sub_desc")
        public String subDesc;
        @SerializedName("bg_img")
        public String bgImg;
        @SerializedName("target")
        public String target;
    }
}
