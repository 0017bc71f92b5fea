/*
 * Models one page of coupons: the coupon list, three counts under c_p_max, cb_p_max and cc_p_max,
 * and a has_more int. It also holds the type, page and page size, and a brand_page int that says
 * whether the brand tab shows (0 no, 1 yes).
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponList extends MineBexBaseModel {
    /**
     * 优惠券数量
     */
    @Expose
    @SerializedName("c_p_max")
    public int mCPMax;

    /**
     * 可用品牌券数量
     */
    @Expose
    @SerializedName("cb_p_max")
    public int mCbPMax;

    /**
     * 已使用/已过期品牌券数量
     */
    @Expose
    @SerializedName("cc_p_max")
    public int mCcPMax;

    /**
     * 优惠券列表
     */
    @Expose
    @SerializedName("coupons")
    public List<Coupon> mCoupons;

    /**
     * Stored as an int, not a boolean, matching a numeric has_more in the JSON.
     */
    @Expose
    @SerializedName("has_more")
    public int hasMore;

    /**
     * 品牌券是否展示tab 0为否 1为是
     */
    @Expose
    @SerializedName("brand_page")
    public int mBrandPage;

    @Expose
    @SerializedName("type")
    public int mType;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;
}
