/*
 * Describes one order parsed from JSON: its items, fees, status, and buyer and seller details. The
 * status string is matched against the STATUS_* constants to pick a string resource id. A
 * three-argument variant first handles a few order-type cases, then falls back to that mapping.
 * getFee divides total_fee by 100 and formats the result with two decimals.
 */
package com.valsaro.minebex.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.beishop.bdbase.R;

import java.math.BigDecimal;
import java.util.List;

public class Order extends MineBexBaseModel {

    public static final String STATUS_WAIT_FOR_PAY = "WAIT_FOR_PAY";// = 待支付
    public static final String STATUS_DELETED = "DELETE";// = 已删除
    public static final String STATUS_CLOSED = "CLOSE";// = 已关闭
    public static final String STATUS_DONE = "DONE";// = 完成
    public static final String STATUS_WAIT_FOR_SHIPPING = "WAIT_FOR_SHIPPING";// = 待发货
    public static final String STATUS_WAIT_FOR_RECEIVING = "WAIT_FOR_RECEIVING";// = 待收货
    public static final String STATUS_UNCOMMENT = "UNCOMMENT";// = 未评论
    public static final String STATUS_WAIT_FOR_GROUP = "WAIT_FOR_GROUP";
    public static final String STATUS_WAIT_FOR_ZHONGCHOU = "WAIT_FOR_ZHONGCHOU";
    public static final String SHIPMENT_ID_C2C_DELIVER_DIRECTLY = "0";//shipment_id为"0"表示C2C商家选择"直接发货"（包括实物和卡券）
    public static final int ZERO_GO = 1;//1表示0元购类型的订单

    @Expose
    @SerializedName("items")
    public List<Product> mItems;
    @Expose
    @SerializedName("uid")
    public String mUid;
    @Expose
    @SerializedName("remark")
    public String mRemark;
    @Expose
    @SerializedName("gmt_create")
    public long mCreateTime;
    /**
     * getFee reads this value and divides it by 100 for display.
     */
    @Expose
    @SerializedName("total_fee")
    public int mTotalPrice;
    @Expose
    @SerializedName("status")
    public String mStatus;
    @Expose
    @SerializedName("payment")
    public int mPayment; // 实际支付金额
    @Expose
    @SerializedName("item_count")
    public int mItemCount;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("shipment_id")
    public String mShipmentId;
    @Expose
    @SerializedName("unable_delivery")
    public int mUnableDelivery;
    @Expose
    @SerializedName("unable_confirm")
    public int mUnableConfirm;
    @Expose
    @SerializedName("event_id")
    public int mEventId;
    @Expose
    @SerializedName("back_shell_end")
    public String mBackShellEnd;
    @Expose
    @SerializedName("gmt_payed")
    public long mPaidTime;
    @Expose
    @SerializedName("gmt_done")
    public int mGmtDone;
    @Expose
    @SerializedName("shipping_fee")
    public int mShippingFee;
    @Expose
    @SerializedName("point_fee")
    public int mPointFee;
    @Expose
    @SerializedName("origin_fee")
    public int mOriginPrice;
    @Expose
    @SerializedName("with_coupon")
    public boolean mWithCoupon;
    @Expose
    @SerializedName("avatar")
    public String mAvatar; // 用户头像地址
    @Expose
    @SerializedName("nick")
    public String mNick; // 用户昵称
    @Expose
    @SerializedName("seller_profile")
    public UserInfoItem mSellerProfile;// C2C商家信息
    @SerializedName("seller_uid")
    public String mSellerUid;
    @SerializedName("shop_name")
    public String mShopName;

    @Expose
    @SerializedName("promotion_text")
    public String mPromotionText;

    @Expose
    @SerializedName("show_packing_rate")
    public boolean mShowPackingRate;
    @Expose
    @SerializedName("shipping_button_gray")
    public int mIsShipping; // 0表示可以点击的按钮，1表示灰色无法点击

    @SerializedName("order_attr")
    public int mOrderType;

    public int orderIndex;
    public boolean isEnd;

    @Expose
    @SerializedName("oid")
    public String mId;
    @Expose
    @SerializedName("event_type")
    public String mEventType;
    @Expose
    @SerializedName("jump_url")
    public String mJumpUrl;
    @Expose
    @SerializedName("op_text")
    public String mOpText;
    @SerializedName("card_suggestion")
    public CardSuggestion mCardSuggestion;
    @SerializedName("status_text")
    public String mStatusText;//状态 文本
    @SerializedName("vir_service_type")//无物流类型 0无，1 线下或者导购，2 充值类型或者卡券
    public int mVirtualType;
    @SerializedName("group_code")
    public String mGroupCode;

    /**
     * 根据订单状态获取字串
     */
    public static int getTradeStatusStringResourceId(String tradeStatus) {
        // TextUtils.equals with a null status matches none of the constants, so a null status ends
        // in order_status_unknown. The same happens to STATUS_WAIT_FOR_ZHONGCHOU and any unlisted
        // value, because the chain has no branch for them.
        if (TextUtils.equals(tradeStatus, STATUS_WAIT_FOR_PAY)) {
            return R.string.order_status_unpaid;
        } else if (TextUtils.equals(tradeStatus, STATUS_DELETED)) {
            return R.string.order_status_deleted;
        } else if (TextUtils.equals(tradeStatus, STATUS_CLOSED)) {
            return R.string.order_status_closed;
        } else if (TextUtils.equals(tradeStatus, STATUS_DONE)) {
            return R.string.order_status_done;
        } else if (TextUtils.equals(tradeStatus, STATUS_WAIT_FOR_SHIPPING)) {
            return R.string.order_status_wait_for_shipping;
        } else if (TextUtils.equals(tradeStatus, STATUS_WAIT_FOR_RECEIVING)) {
            return R.string.order_status_wait_for_receiving;
        } else if (TextUtils.equals(tradeStatus, STATUS_UNCOMMENT)) {
            return R.string.order_status_wait_for_comment;
        } else if (TextUtils.equals(tradeStatus, STATUS_WAIT_FOR_GROUP)) {
            return R.string.order_status_wait_for_group;
        } else {
            return R.string.order_status_unknown;
        }
    }

    /**
     * Applies the order-type rules below before the plain status lookup. order_type may be null,
     * which matches neither "c2c" nor "travel".
     */
    public static int getTradeStatusStringResourceId(String tradeStatus, String order_type, int order_attr) {
        // 待评论
        if (TextUtils.equals(tradeStatus, STATUS_DONE)  && !TextUtils.equals(order_type, "c2c") && order_attr == 5) {
            return R.string.order_status_wait_for_comment;
        }
        //旅游业务修改文案
        if (TextUtils.equals(order_type, "travel")){
            if (TextUtils.equals(tradeStatus, Order.STATUS_WAIT_FOR_RECEIVING)) {
                return R.string.order_status_travel;
            } else if (TextUtils.equals(tradeStatus, Order.STATUS_WAIT_FOR_SHIPPING)) {
                return R.string.order_status_travel_ship;
            }
        }
        // Every case not returned above goes through the single-argument mapping.
        return getTradeStatusStringResourceId(tradeStatus);
    }

    public String getFee() {
        // Scale 2 with half-up rounding: 1999 gives "19.99", 5 gives "0.05", 0 gives "0.00" and
        // -150 gives "-1.50". An int divided by 100 never has more than two decimals, so the
        // rounding never changes a digit.
        return new BigDecimal(mTotalPrice).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString();
    }
}
