/*
 * Holds one product line of an order: ids, image, title, status code, refund state, creation time,
 * status text, price and quantity. The STATUS constants give the meaning of mStatus values.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 订单表中的商品
 */
public class OrderItem extends MineBexBaseModel {
    /**
     * Negative codes mark cancelled, after-sale and closed orders; numeric order does not follow
     * the listed order, since waiting for payment is 5 and paid is 4, so match codes with equality
     * rather than ranges.
     */
    public static final int STATUS_CANCELLED = -1;      // 订单已取消
    public static final int STATUS_ARBITRATION = -2;    // 订单售后中
    public static final int STATUS_CLOSED = -3;         // 订单已关闭
    public static final int STATUS_APPLY = 1;           // 已申请
    public static final int STATUS_CONFIRMED = 2;       // 订单已确认
    public static final int STATUS_SHIPPED = 3;         // 订单已发货
    public static final int STATUS_WAIT_FOR_PAY = 5;          // 待付款状态
    public static final int STATUS_PAYED = 4;        // 订单已付款


    @Expose
    @SerializedName("oid")
    public String mOId;

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("status")
    public int mStatus;

    /**
     * 单个商品对应的退货状态
     */
    @Expose
    @SerializedName("refund")
    public int mRefund;

    @Expose
    @SerializedName("gmt_create")
    public long mCreateTime;

    @Expose
    @SerializedName("status_desc")
    public String mStatusDesc;

    @Expose
    @SerializedName(value = "price")
    public int price;
    @Expose
    @SerializedName(value = "num")
    public int num;

}
