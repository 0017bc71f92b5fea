/*
 * Gson model for one page of a coupon's product list. It holds product rows, a has-more flag, a
 * page tracking string and the coupon header texts.
 */
package com.valsaro.beishop.mine.coupon.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.beishop.mine.coupon.adapter.CartPromotionPdtModel;

import java.util.List;

/**
 * 优惠券商品列表数据model
 */
public class CouponPdtList extends PagedModel {

    @Expose
    @SerializedName("user_login_type")
    public int userLoginType;

    @Expose
    @SerializedName("items")
    public List<CartPromotionPdtModel> items;

    /**
     * Keeps "" when the key is absent, because Gson runs the default constructor; an explicit JSON
     * null still sets it to null.
     */
    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData = "";

    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    @Expose
    @SerializedName("coupon_title")
    public String mCouponTitle;

    @SerializedName("coupon_denominations")
    public String couponDenominations;

    @SerializedName("coupon_promotion_title")
    public String couponPromotionTitle;

}
