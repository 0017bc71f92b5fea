/*
 * Holds an image, title and iid; Coupon holds a list of these under unavailable_items.
 */
package com.valsaro.minebex.model;

public class CouponProductInfo extends MineBexBaseModel{
    public String img;
    public String title;
    public int iid;
}
