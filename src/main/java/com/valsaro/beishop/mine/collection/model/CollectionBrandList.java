/*
 * One page of the favorited-brands response as Gson reads it: paging state at the top, then
 * brands, each holding its own products with price, image, link, icon badges and commission data.
 * Keys missing from the JSON leave numbers at 0, booleans false and lists or objects null.
 */
package com.valsaro.beishop.mine.collection.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.upload.net.model.BaseModel;
import com.valsaro.beishop.bdbase.model.CommissionModel;

import java.util.List;

public class CollectionBrandList extends BaseModel {

    @SerializedName("page")
    public int mPage;
    @SerializedName("page_size")
    public int mPageSize;
    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("brand_items")
    public List<BrandItemsBean> mBrandItems;

    public static class BrandItemsBean extends MineBexBaseModel {
        @SerializedName("brand_id")
        public int mBrandId;
        @SerializedName("brand_name")
        public String mBrandName;
        @SerializedName("brand_logo")
        public String mBrandLogo;
        @SerializedName("brand_target")
        public String mBrandTarget;
        /**
         * Null when the products key is absent, the same as the brand list.
         */
        @SerializedName("products")
        public List<ProductsBean> mProducts;

        public static class ProductsBean extends MineBexBaseModel {
            @SerializedName("iid")
            public int mIid;
            /**
             * Integer as sent; this class does no unit conversion.
             */
            @SerializedName("price")
            public int mPrice;
            @SerializedName("img")
            public String mImg;
            @SerializedName("title")
            public String mTitle;
            @SerializedName("target")
            public String mTarget;
            @SerializedName("shopkeeper_icons")
            public List<IconPromotion> mShopkeeperIcons;
            @SerializedName("commission")
            public CommissionModel mCommission;
        }
    }

}
