/*
 * Carries the image, title, text and prices used when sharing an order; it is Serializable so
 * RatingData can hold it in shareorderitem.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;

/**
 * 订单页分享
 */
public class OrderShare extends MineBexBaseModel implements Serializable{
    @Expose
    @SerializedName("img")
    public String img;//分享图片
    //标题
    @Expose
    @SerializedName("title")
    public String title;
    //文案
    @Expose
    @SerializedName("content")
    public String content;
    /**
     * price and origin_price are plain ints, so an absent key reads as 0.
     */
    @Expose
    @SerializedName("price")
    public int price;
    @Expose
    @SerializedName("origin_price")
    public int origin_price;

}
