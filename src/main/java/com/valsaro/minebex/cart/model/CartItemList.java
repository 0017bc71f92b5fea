/*
 * Gson target for one page of cart contents: valid cart items, invalid products, tips, price
 * totals and a list of pre-sale items, plus the response's message and success flag. Paging comes
 * from page, page_size and count.
 */
package com.valsaro.minebex.cart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.Product;

import java.util.List;

public class CartItemList extends MineBexBaseModel {

    @Expose
    @SerializedName(value = "page")
    public int mPage;

    @Expose
    @SerializedName(value = "page_size")
    public int mPageSize;

    @Expose
    @SerializedName(value = "count")
    public int mCount;

    @Expose
    @SerializedName(value = "invalid_count")
    public int mInvalidCount;

    @Expose
    @SerializedName(value = "cart_items")
    public List<CartItem> mCartItems;

    @Expose
    @SerializedName(value = "cart_invalid_items")
    public List<Product> mInvalidItems;

    @Expose
    @SerializedName(value = "tips")
    public List<CardTip> mTips;

    @Expose
    public int total_price;

    @Expose
    public int total_price_off;

    @SerializedName("block_refresh")
    public String block_refresh;

    @SerializedName("cart_pre_hot_items")
    public List<PreAddCartItem> mPreAddCartItems;

    @SerializedName("message")
    public String message;
    @SerializedName("success")
    public boolean success;
    @Expose
    public int total_discount_fee;

    /**
     * No annotations at all, so under default Gson settings it maps to the key total_taxes_price
     * and stays 0 when that key is missing.
     */
    public int total_taxes_price;

    public static class PreAddCartItem extends MineBexBaseModel {
        @SerializedName("title")
        public String title;

        @SerializedName("img")
        public String img;

        @SerializedName("sku_props")
        public String sku_props;

        @SerializedName("origin_price")
        public int origin_price;

        @SerializedName("price")
        public int price;

        @SerializedName("cart_id")
        public int cart_id;

        @SerializedName("num")
        public int num;

        @SerializedName("iid")
        public int iid;

        @SerializedName("gmt_begin")
        public long gmt_begin;

        /**
         * Unannotated, so it reads the key _last_item if present; otherwise it remains false after
         * parsing.
         */
        public boolean _last_item;
    }
}
