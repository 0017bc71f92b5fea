/*
 * Trade model read from JSON: amounts, status, timestamps, presale deposit data and the list of
 * Order items. The adapter-style helpers return orders by position and mark each Order with its
 * index and whether it is the last one. getStatus refines a DONE status using the first order.
 */
package com.valsaro.minebex.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Trade extends MineBexBaseModel {
    /**
     * Values of mStatus compared in getStatus.
     */
    public static final String STATUS_WAIT_FOR_PAY = "WAIT_FOR_PAY";
    public static final String STATUS_CLOSED = "CLOSE";
    public static final String STATUS_DONE = "DONE";
    public static final String STATUS_DELETED = "DELETE";

    // 订单id
    @Expose
    @SerializedName("tid")
    public int mId;

    // 总价格
    @Expose
    @SerializedName("total_fee")
    public int mTotalPrice;

    // 商品原价
    @Expose
    @SerializedName("origin_fee")
    public int mOriginPrice;

    // 分数抵消金额
    @Expose
    @SerializedName("point_fee")
    public int mPointFee;

    // 余额支付抵消金额
    @Expose
    @SerializedName("balance_fee")
    public int mBalanceFee;

    // 快递费用
    @Expose
    @SerializedName("shipping_fee")
    public int mShippingFee;

    // 状态 WAIT_FOR_PAY, CLOSE, DONE, DELETE
    @Expose
    @SerializedName("status")
    public String mStatus;

    // 支付渠道
    @Expose
    @SerializedName("payment")
    public int mPayment;

    @Expose
    @SerializedName("order_num")
    public int mOrderNumber;

    /**
     * Boxed Long, so it stays null when the JSON leaves the key out.
     */
    @Expose
    @SerializedName("gmt_create")
    public Long mCreateTime;

    @Expose
    @SerializedName("gmt_payed")
    public Long mPaidTime;

    // 费用信息
    @Expose
    @SerializedName("expenses")
    public ArrayList<ExpensesInfo> mExpenses;

    //是否可退货
    @Expose
    @SerializedName("can_turnback")
    public int mCanTurnback;

    @SerializedName("vir_service_type")
    public int mVirtualType;

    // 订单状态文案
    @SerializedName("status_text")
    public String mStatusText;

    //！！下面是预付金
    @SerializedName("presell_deposit_status")
    public int mPresellStatus;

    // 预付金额
    @SerializedName("presell_deposit")
    public double mPresellDeposit;

    // 优惠金额
    @SerializedName("presell_deduction")
    public double mPresellDeduction;

    //定金支付开端时间
    @SerializedName("presell_paytime_begin")
    public long mPresellBeginTime;

    //定金支付结束时间
    @SerializedName("presell_paytime_end")
    public long mPresellEndTime;

    @SerializedName("presell_final_payment")
    public double mPresellFinalPayment;

    @SerializedName("is_zero_go")
    public int isZeroGo;

    /**
     * 订单类型是否是预售
     */
    @SerializedName("is_presell")
    public int mIsPresell;

    // 订单列表
    @Expose
    @SerializedName("orders")
    public List<Order> mOrders = new ArrayList<Order>();

    /**
     * Group code of the first order, or "" when there are no orders.
     */
    public String getGroupCode(){
        if(mOrders == null || mOrders.isEmpty()){
            return "";
        }
        return mOrders.get(0).mGroupCode;
    }

    /**
     * Number of orders; mOrders starts out as an empty list.
     */
    public int getVisibleItemNumber(){
        return mOrders.size();
    }

    /**
     * Writes position into the Order's orderIndex and sets isEnd on the last position before
     * returning it. isEnd is only ever set to true here, never cleared.
     */
    public Object getVisibleItem(int position){
        Order order = mOrders.get(position);
        order.orderIndex = position;
        if(position == getVisibleItemNumber()-1){
            order.isEnd = true;
        }
        return order;
    }

    public String getStatus(){
        // Any status other than DONE passes through unchanged.
        if(!TextUtils.equals(STATUS_DONE,mStatus)){
            return mStatus;
        }
        // a finished trade reports the status of its first order
        if(mOrders != null && !mOrders.isEmpty()){
            // A DONE trade whose first order is CLOSE reports CLOSE, and one whose first order is
            // WAIT_FOR_GROUP reports that. Any other first-order status, or having no orders,
            // keeps DONE.
            if (TextUtils.equals(mOrders.get(0).mStatus, Trade.STATUS_CLOSED)) {
                return Trade.STATUS_CLOSED;
            }
            if (TextUtils.equals(mOrders.get(0).mStatus, "WAIT_FOR_GROUP")) {
                return "WAIT_FOR_GROUP";
            }
        }
        return mStatus;
    }

}
