/*
 * Holds one page of promotion products as Gson parses it, along with page-level data: total count,
 * more-pages flag, promotion tip, cart title texts, track data, a countdown end time and the login
 * type. The SORT_ constants are the keys the sort bar sends to its listener; getList exposes the
 * parsed items to the paging list code, and uniq removes items already seen on earlier pages.
 */
package com.valsaro.beishop.mine.coupon.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.cart.model.CartPromotionTipModel;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.PagedModel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CartPromotionPdtList extends PagedModel implements ListContainer<CartPromotionPdtModel> {
    public static final String SORT_HOT = "hot";        //综合
    public static final String SORT_PRICE_DESC = "price_desc";  //价格降序
    public static final String SORT_PRICE_ASC = "price_asc";    //价格升序
    public static final String SORT_SALE_NUM = "sale_num";      //销量
    public static final int FROM_SOURCE_CART = 1;
    public static final int FROM_SOURCE_PDT_DETAIL = 2;
    @Expose
    @SerializedName("total_count")
    public int mTotalCount;
    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;
    @Expose
    @SerializedName("items")
    public List<CartPromotionPdtModel> mProductList;
    @Expose
    @SerializedName("promotion_tip")
    public CartPromotionTipModel mCartPromotionTipModel;
    @Expose
    @SerializedName("cart_title")
    public String mTotalPrice;
    @Expose
    @SerializedName("cart_subtitle")
    public String mTotalPriceOff;
    @Expose
    @SerializedName("page_track_data") // 页面打点参数
    public String mPageTrackData = "";
    @Expose
    @SerializedName("gmt_countdown_end")
    public long mGmtCountDownEnd;
    @Expose
    @SerializedName("user_login_type")
    public int userLoginType;

    @Override
    public List<CartPromotionPdtModel> getList() {
        return mProductList;
    }

    /**
     * Drops every item whose mUniqSign is already in set and records new signs, so passing the
     * same set for each loaded page keeps one item per sign across pages; repeats within one page
     * are dropped too. Removal goes through the iterator to avoid a
     * ConcurrentModificationException, and mProductList must not be null.
     */
    public void uniq(HashSet<String> set) {
        for (Iterator<CartPromotionPdtModel> it = mProductList.iterator();
             it.hasNext(); ) {
            CartPromotionPdtModel model = it.next();
            if (set.contains(model.mUniqSign)) {
                it.remove();
            } else {
                set.add(model.mUniqSign);
            }
        }
    }
}
