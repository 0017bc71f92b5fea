/*
 * Pairs an iid with a url; Coupon holds a list of these under limit_items.
 */
package com.valsaro.minebex.model;

public class CouponProduct extends MineBexBaseModel{
    public int iid;
    public String url;
}
