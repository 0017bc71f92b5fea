/*
 * Holds per-user counters that Gson fills from the JSON keys named in each @SerializedName: order
 * stages, cart size, and social and favorite totals. Every field is an int, so a key missing from
 * the response leaves its counter at 0. @Expose marks each field for a Gson built to serialize
 * only exposed fields.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 订单徽章
 */
public class OrderBadge extends MineBexBaseModel {

    /**
     * Order-stage counters run from here through mNotFinishedRefund, one JSON key each.
     */
    @SerializedName("wait_for_pay")
    @Expose
    public int mWaitForPay;//待支付
    @SerializedName("wait_for_ship_and_receive")
    @Expose
    public int mWaitShipAndReceive;//待收货
    @SerializedName("wait_for_rate")
    @Expose
    public int mWaitForRate;//待评价
    @SerializedName("wait_for_group")
    @Expose
    public int mWaitForFight;//待成团
    @SerializedName("not_finished_refund")
    @Expose
    public int mNotFinishedRefund;//未完成退款

    /**
     * Counters from here to the end are not order stages. They cover the cart, moments, follows
     * and favorites.
     */
    @SerializedName("cart")
    @Expose
    public int mCart;//购物车
    @SerializedName("moment_count")
    @Expose
    public int mMomentCount;
    @SerializedName("following_count")
    @Expose
    public int mFollowingCount;
    @SerializedName("follower_count")
    @Expose
    public int mFollowerCount;
    @SerializedName("fav_item_count")
    @Expose
    public int mFavItemCount;
    @SerializedName("fav_event_count")
    @Expose
    public int mFavEventCount;
}
