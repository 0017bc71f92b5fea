/*
 * A page of promotion products, parsed by Gson and handed out through ListContainer.getList, with
 * a countdown end time, cart title and subtitle strings, a tip and paging data. Callers merging
 * several pages can pass one shared set to uniq so each unique sign is kept only at its first
 * occurrence.
 */
package com.valsaro.minebex.cart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.PagedModel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CartPromotionPdtList extends PagedModel implements ListContainer<CartPromotionPdtModel> {
    @Expose
    @SerializedName("gmt_countdown_end")
    public long mGmtCountDownEnd;

    @Expose
    @SerializedName("items")
    public List<CartPromotionPdtModel> mProductList;

    /**
     * Takes the JSON cart_title text; the next field takes cart_subtitle.
     */
    @Expose
    @SerializedName("cart_title")
    public String mTotalPrice;

    @Expose
    @SerializedName("cart_subtitle")
    public String mTotalPriceOff;

    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    @Expose
    @SerializedName("promotion_tip")
    public CartPromotionTipModel mCartPromotionTipModel;

    /**
     * The empty-string default survives when the key is absent, since Gson builds the object
     * through its no-arg constructor.
     */
    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData = "";

    @Expose
    @SerializedName("total_count")
    public int mTotalCount;

    @Expose
    @SerializedName("user_login_type")
    public int userLoginType;

    /**
     * 来源：购物车
     */
    public static final int FROM_SOURCE_CART = 1;

    /**
     * 来源：商品详情
     */
    public static final int FROM_SOURCE_PDT_DETAIL = 2;


    /**
     * 综合
     */
    public static final String SORT_HOT = "hot";

    /**
     * 价格升序
     */
    public static final String SORT_PRICE_ASC = "price_asc";

    /**
     * 价格降序
     */
    public static final String SORT_PRICE_DESC = "price_desc";

    /**
     * 销量
     */
    public static final String SORT_SALE_NUM = "sale_num";

    @Override
    public List<CartPromotionPdtModel> getList() {
        // Returns the backing list itself, so removals made by uniq show through it.
        return mProductList;
    }

    /**
     * 去重
     */
    public void uniq(HashSet<String> uniqSigns) {
        // mProductList must be non-null, and the caller's set is changed in place. With set {a}
        // and items [a, b, b], items become [b] and the set {a, b}. A null sign is kept once,
        // since HashSet allows null.
        Iterator<CartPromotionPdtModel> iterator = mProductList.iterator();
        while (iterator.hasNext()) {
            CartPromotionPdtModel item = iterator.next();
            if (uniqSigns.contains(item.mUniqSign)) {
                iterator.remove();
            } else {
                uniqSigns.add(item.mUniqSign);
            }
        }
    }
}
