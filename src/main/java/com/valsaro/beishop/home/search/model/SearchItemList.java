/*
 * Gson response for one page of search results. It holds the items, paging and counts, the sort
 * key, filter groups (properties, brands, categories, activities, welfare), a price range,
 * recommended items, an optional brand card and tracking data. The SORT_ constants name the sort
 * key strings. hasSearchResultData and hasRecommendData report whether each list has anything to
 * show, and both treat null and empty the same. mShowType has no @Expose, so an Expose-only Gson
 * skips it.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 搜索列表item model
 */
public class SearchItemList extends MineBexBaseModel {
    /**
     * Starts as the empty string, which stays in place when the response has no page_track_data
     * key.
     */
    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData = "";

    /**
     * 排序-综合
     */
    public static final String SORT_HOT = "hot";

    /**
     * 排序-销量
     */
    public static final String SORT_SALE_NUM = "sale_num";

    /**
     * 排序-价格：从低到高
     */
    public static final String SORT_PRICE_ASC = "price_asc";

    /**
     * 排序-价格：从高到低
     */
    public static final String SORT_PRICE_DESC = "price_desc";

    /**
     * 排序-价格
     */
    public static final String SORT_PRICE = "price";

    /**
     * 排序-赚得多
     */
    public static final String SORT_COMMISSION = "cms_desc";

    /**
     * 排序-信誉好
     */
    public static final String SORT_CREDIT = "shop_rate_dsr";

    /**
     * 排序
     */
    @Expose
    @SerializedName("sort")
    public String mSort;

    /**
     * 搜索列表
     */
    @Expose
    @SerializedName("items")
    public List<SearchResultItem> mSearchItems;

    /**
     * 筛选列表
     */
    @Expose
    @SerializedName("filter_props")
    public List<SearchFilterProp> mPropList;

    /**
     * 筛选品牌
     */
    @Expose
    @SerializedName("filter_brands")
    public List<SearchFilterBrand> mBrandList;

    /**
     * 筛选类目
     */
    @Expose
    @SerializedName("filter_cates")
    public List<SearchFilterCate> mCateList;

    /**
     * 是否存在更多
     */
    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    /**
     * 显示类型
     */
    @SerializedName("show_type")
    public String mShowType;

    /**
     * 总页数
     */
    @Expose
    @SerializedName("page")
    public int mPage;

    /**
     * 总条数
     */
    @Expose
    @SerializedName("item_count")
    public int mCount;

    @Expose
    @SerializedName("message")
    public String mMessage;

    /**
     * 筛选内容
     */
    @Expose
    @SerializedName("filter_content")
    public String mFilterContent;

    /**
     * 筛选最高价格
     */
    @Expose
    @SerializedName("price_max")
    public String mPriceMax;

    /**
     * 筛选最低价格
     */
    @Expose
    @SerializedName("price_min")
    public String mPriceMin;

    /**
     * 筛选活动
     */
    @Expose
    @SerializedName("filter_activities")
    public List<SearchActivityFilter> filterActivities;

    /**
     * 推荐商品列表
     */
    @Expose
    @SerializedName("recom_items")
    public List<SearchResultItem> mRecomItems;

    /**
     * 推荐商品列表上方title
     */
    @Expose
    @SerializedName("recom_title")
    public String mRecomTitle;

    /**
     * 品主跳转
     */
    @Expose
    @SerializedName("redirect_url")
    public String mRedirectURL;

    /**
     * Brand card parsed as SearchBrandItem; it is null when the response has no search_brand_info.
     */
    @Expose
    @SerializedName("search_brand_info")
    public SearchBrandItem mBrandItem;

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    /**
     * An int read from "brand_id", separate from the string mBrandId inside SearchBrandItem.
     */
    @Expose
    @SerializedName("brand_id")
    public int mBrandId;

    @Expose
    @SerializedName("is_filter")
    public boolean mIsFilter;

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("search_coupon_target")
    public String mSearchCouponTarget;

    @Expose
    @SerializedName("recom_words")
    public List<SearchHotLabelItem> mSearchRecommendWords;//搜索无结果时页面底部推荐词

    @Expose
    @SerializedName("is_show_ad_brand")
    public boolean mIsShowAdBrand;//是否展示品牌头卡

    @Expose
    @SerializedName("filter_welfares")
    public List<SearchFilterWelfare> mWelfareList; //福利特权

    /**
     * True only for a recommendation list that is neither null nor empty; both a missing key and
     * [] give false.
     */
    public boolean hasRecommendData() {
        return mRecomItems != null && !mRecomItems.isEmpty();
    }

    /**
     * Follows the same rule for the main result list: "items": [] yields false, just as a missing
     * key does.
     */
    public boolean hasSearchResultData() {
        return mSearchItems != null && !mSearchItems.isEmpty();
    }

}
