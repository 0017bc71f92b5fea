/*
 * Holds the Gson-mapped home product list response. It has many optional blocks, such as banner,
 * scene versions, time slots, flash sale, ads and tofu blocks, plus the main product list that
 * getList exposes through ListContainer. getMergedList builds a separate list from the top items
 * and brand groups. uniq filters the main list in place against a set that the caller keeps across
 * calls.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.beishop.bdbase.model.BdCurrentAtmosphereModel;
import com.valsaro.beishop.home.home.ProductStyleGrouperKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/* 返回首页商品列表 */
public class HomePdtList extends PagedModel implements ListContainer<HomeProductModel> {

    // 页面埋点数据
    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData = "";

    // 当期选中的时间段场ID
    @SerializedName("time_slot_id")
    public int mTimeSlotId;

    // banner信息
    @Expose
    @SerializedName("banner_info")
    public HomeBannerInfo mBannerInfo;

    //场景信息
    @Expose
    @SerializedName("scene_info_block")
    public NewSceneInfoModel mSceneInfoBlock;

    //场景信息v3
    @SerializedName("scene_info_block_v3")
    public SceneInfoV3Model mSceneInfoBlockV3;

    //场景信息v4
    @SerializedName("scene_info_block_v4")
    public SceneInfov4Model mSceneInfoBlockV4;

    //场景信息v5
    @SerializedName("scene_info_block_v5")
    public SceneInfoV5Model mSceneInfoBlockV5;

    //场景豆腐块数据
    @SerializedName("scene_tofu_data")
    public NewSceneInfoFreeGetModel mSceneInfoFreeGetModel;

    // 百家大牌信息
    @SerializedName("brand_groups")
    public List<HomeProductModel> mBrandGroups;

    // 标题信息
    @Expose
    @SerializedName("items_info")
    public ItemInfo mItemInfo;
    // 时间段信息
    @SerializedName("time_slots")
    public List<TimeSlotModel> mTimeSlotList;

    // 秒杀会场信息
    @Expose
    @SerializedName("flash_sale_info")
    public HomePdtSecondKillInfo mSecondKillInfo;

    // 妈妈学堂信息
    @Expose
    @SerializedName("mommy_school")
    public MommySchoolModel mMommySchoolInfo;

    //是否显示直播
    @Expose
    @SerializedName("is_live")
    public boolean isLive;

    //用户登录类型
    @Expose
    @SerializedName("user_login_type")
    public int userLoginType;

    //直播活动ID
    @Expose
    @SerializedName("activity_id")
    public String activityId;

    //邀请的VIP数量
    @SerializedName("invite_vip_count")
    public int mInviteVipCount;

    //当前气氛信息
    @SerializedName("current_atmosphere")
    public BdCurrentAtmosphereModel mCurrentAtmosphere;

    // 商品列表
    @Expose
    @SerializedName("items")
    public List<HomeProductModel> mProductList;

    @Expose
    @SerializedName("category_ads")
    public List<CategoryAdModel> mCategoryAds;

    @Expose
    @SerializedName("category_top_ads")
    public List<Ads> mCategoryLoopAds;

    //宝贝商品，品牌商品
    @SerializedName("top_items")
    public List<HomeProductModel> mTopItems;

    //总共返回商品数量
    @Expose
    @SerializedName("total_count")
    public int mTotalCount;

    //分页数据
    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    @Expose
    @SerializedName("baby_info")
    public HomeBabyInfo mBabyInfo;

    @Expose
    @SerializedName("home_logo")
    public String mHomeLogo;

    @Expose
    @SerializedName("brand_ad")
    public BrandAdModel mBrandAds;

    @SerializedName("tofu_blocks")
    @Expose
    public List<TofuBlockItemModel> mTofuBlocks;

    /*店铺id*/
    @SerializedName("shop_id")
    @Expose
    public int shopId;

    /**
     * Always returns a new list, empty when both top_items and brand_groups are absent. Top
     * entries come first; for example, 3 top items grouped into 2 entries plus 4 brand groups give
     * 6 entries.
     */
    public List<HomeProductModel> getMergedList() {
        List<HomeProductModel> outputList = new ArrayList<>();
        if (mTopItems != null && mTopItems.size() > 0) {
            // groupStyleTypes from ProductStyleGrouperKt is called with null as its first
            // argument; a null or empty result adds nothing.
            List<HomeProductModel> mTopItemsBrandList = ProductStyleGrouperKt.groupStyleTypes(null, this.mTopItems);
            if (mTopItemsBrandList != null && mTopItemsBrandList.size() > 0) {
                outputList.addAll(mTopItemsBrandList);
            }
        }
        // Brand groups are appended unchanged after the top items; mProductList is never part of
        // the merged list.
        if (mBrandGroups != null && mBrandGroups.size() > 0) {
            outputList.addAll(mBrandGroups);
        }
        return outputList;
    }

    /**
     * Returns the live mProductList, so removals made by uniq are visible through it.
     */
    @Override
    public List<HomeProductModel> getList() {
        return mProductList;
    }

    /**
     * Unlike HomeNewProductModel.uniq, items whose mUniqSign is null are kept, never added to the
     * set, and get no generated sign; an empty string counts as a sign like any other. Later
     * repeats are removed through the iterator, so signs a, null, a, null leave a, null, null. The
     * set is only touched once an item has a sign.
     */
    public void uniq(HashSet<String> set) {
        if (mProductList == null) return;
        Iterator<HomeProductModel> iterator = mProductList.iterator();
        while (iterator.hasNext()) {
            HomeProductModel item = iterator.next();
            if (item.mUniqSign != null) {
                if (set.contains(item.mUniqSign)) {
                    iterator.remove();
                } else {
                    set.add(item.mUniqSign);
                }
            }
        }
    }

    /**
     * Non-static inner class that adds a title on top of IconPromotion for the items_info block.
     */
    public class ItemInfo extends IconPromotion {
        @Expose
        @SerializedName("title")
        public String mTitle;
    }
}
