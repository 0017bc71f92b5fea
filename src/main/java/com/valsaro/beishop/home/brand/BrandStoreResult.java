/*
 * Gson model of one brand-store page: the product items with paging flags and tracking data, the
 * brand header info, the brand share payload and coupon groups. getList exposes the product list
 * to the list framework, and the activity reads the remaining fields only on page 1.
 */
package com.valsaro.beishop.home.brand;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.beishop.bdbase.model.BdIconPromotion;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.home.detail.request.CommonCouponListModel;
import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.List;

/**
 * 品牌旗舰店模型
 */
public class BrandStoreResult extends PagedModel implements ListContainer<HomeProductModel> {

    /**
     * Brand header data: logo URL, display name, promotion icon and the optional share-button
     * label.
     */
    public static final class BrandInfo {
        @SerializedName("logo")
        @Expose
        public String logoUrl;
        @SerializedName("name")
        @Expose
        public String brandName;
        @SerializedName("icon")
        @Expose
        public BdIconPromotion promotionIcon;
        /**
         * Read as a single object even though the key is plural.
         */
        @SerializedName("jump_infos")
        @Expose
        public JumpInfo jumpInfo;
    }

    public static final class JumpInfo {
        @SerializedName("text")
        @Expose
        public String text;
    }

    /**
     * May be null when the server sends no items; the activity then replaces it with a list
     * holding one empty-view placeholder on page 1.
     */
    @SerializedName("items")
    @Expose
    public List<HomeProductModel> mProductList;
    /**
     * Copied into the strategy's hasMore after each successful page.
     */
    @SerializedName("has_more")
    @Expose
    public boolean mHasMore;
    @SerializedName("page_track_data")
    @Expose
    public String mPageTrackData;
    @SerializedName("total_count")
    @Expose
    public int mTotalCount;
    @SerializedName("user_login_type")
    @Expose
    public int userLoginType;
    @SerializedName("brand_info")
    @Expose
    public BrandInfo mBrandInfo;
    @SerializedName("share_info")
    @Expose
    public ShareInfo mBrandShareInfo;

    @SerializedName("coupon_groups")
    @Expose
    public List<CommonCouponListModel> couponList;

    /**
     * Returns the field itself, so items the caller adds land in mProductList.
     */
    @Override
    public List<HomeProductModel> getList() {
        return mProductList;
    }
}
