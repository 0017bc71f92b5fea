/*
 * Gson model for one refund record of an order item: ids, price and quantity, status code and
 * text, refund type and amount, timestamps, return contact details and seller info. Constants name
 * the status codes and the reissue refund type, and isClosed groups some statuses as closed.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OrderRefund extends MineBexBaseModel {
    public static final int STATUS_CANCELLED = -1;
    public static final int STATUS_ARBITRATION =-2;// 仲裁
    public static final int STATUS_CLOSED = -3;// 关闭
    public static final int STATUS_SHIP_ARBITRATION = -4;// 已发货退款仲裁中
    public static final int STATUS_REISSUE_DONE = -5;// 已发货退款补发完成
    public static final int STATUS_REJECT = -6;// 已发货退款卖家拒绝

    public static final int STATUS_APPLY = 1;
    public static final int STATUS_CONFIRMED = 2; // 待发货
    public static final int STATUS_SHIPPED = 3;// 待买家退货
    public static final int STATUS_PAYED =4;// 退款完成
    public static final int STATUS_WAIT_FOR_PAY = 5;// 等待卖家退款
    public static final int STATUS_SELLER_PROOF = 6;// 卖家证明
    public static final int STATUS_SELLER_REISSUE = 7;// 卖家选择补发货
    public static final int STATUS_WAIT_REISSUE = 8;// 已确认待补发货

    /**
     * mRefundType is a string, so it is compared with this string value rather than an int.
     */
    public static final String REFUND_TYPE_REISSUE = "1";// 补发货

    @Expose
    @SerializedName("orid")
    public int mId;

    @Expose
    @SerializedName("oiid")
    public int mOIId;

    @Expose
    @SerializedName("price")
    public int price;

    @Expose
    @SerializedName("num")
    public int num;

    @Expose
    @SerializedName("oid")
    public String mOId;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("status_desc")
    public String mStatusDesc;

    @Expose
    @SerializedName("refund")
    public int mRefund;

    /**
     * The four gmt_ fields are kept as raw long timestamps.
     */
    @Expose
    @SerializedName("gmt_approved")
    public long mApprovedTime;

    @Expose
    @SerializedName("gmt_shipped")
    public long mShippedTime;

    @Expose
    @SerializedName("gmt_done")
    public long mDoneTime;

    @Expose
    @SerializedName("gmt_create")
    public long mCreateTime;

    @Expose
    @SerializedName("refund_type")
    public String mRefundType;

    @Expose
    @SerializedName("refund_type_desc")
    public String mRefundTypeDesc;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("contacts")
    public String mReturnContact;

    @Expose
    @SerializedName("tel")
    public String mReturnTel;

    @Expose
    @SerializedName("return_address")
    public String mReturnAddress;

    @Expose
    @SerializedName("fetch_express_desc")
    public String mFetchExpressDesc;

    @Expose
    @SerializedName("fetch_express_status")
    public String mFetchExpressStatus;

    /**
     * 商家头像
     */
    @SerializedName("avatar")
    public String mAvatarImg;

    /**
     * 商家名称
     */
    @SerializedName("nick")
    public String mNickName;

    /**
     * sku 描述
     */
    @SerializedName("sku_properties")
    public String mSkuDesc;

    @SerializedName("show_rate_button")
    public boolean mShowRateButton;

    /**
     * Returns true for -1 cancelled, -3 closed, 4 refund paid and -5 reissue done. It returns
     * false for all other codes, so -2, -4 and -6 count as open.
     */
    public static boolean isClosed(int status) {
        if (status == -1 || status == -3 || status == 4 || status == -5) {
            return true;
        } else {
            return false;
        }
    }
}
