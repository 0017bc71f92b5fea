/*
 * Carries one order's full detail as Gson parses it: identifiers and status text, product lines,
 * traveller and coupon data for travel orders, the fee breakdown, timestamps, presale deposit
 * state, receiver and invoice data, seller info, shipments and after-sale flags. Numeric fields
 * are primitives that stay 0 when their key is absent, except the two boxed Long times, which stay
 * null. Fields without @Expose are skipped by an expose-only Gson but are read by a plain Gson.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.bean.UserInfoItem;

import java.util.List;

public class OrderDetail extends MineBexBaseModel {

    /**
     * The order id arrives as a string, unlike the int trade id below, so the two cannot be
     * compared or swapped directly.
     */
    @Expose
    @SerializedName("oid")
    public String mId;

    @SerializedName("is_zero_go")
    public int mIsZeroGo;

    @Expose
    @SerializedName("tid")
    public int mTradeId;

    @Expose
    @SerializedName("type")
    public int mType;

    /**
     * A string code. mStatusText carries the ready-made display text, so UI code does not need to
     * map this value itself.
     */
    @Expose
    @SerializedName("status")
    public String mStatus;

    @SerializedName("status_text")
    public String mStatusText;//订单状态的直接文案

    @Expose
    @SerializedName("remark")
    public String mRemark;

    @Expose
    @SerializedName("tip")
    public String mTip;

    /**
     * A list of lists: the outer list and each inner list may be null or empty, so check both
     * before indexing.
     */
    @SerializedName("traveller_infos")
    public List<List<TravellerInfo>> mTravellerInfo;

    @Expose
    @SerializedName("order_items")
    public List<Product> mProducts;

    @SerializedName("travel_item")
    public TravelItem mTravelItem;

    //订单详情页顶部文案说明
    @SerializedName("headline_tips")
    public List<OrderHeadlineTip> mHeadlineTips;

    //出行人信息页二维码链接数据
    @SerializedName("travel_coupon_code_info")
    public List<OrderTravelCouponCodeInfo> mTravelCouponCodeInfo;

    /**
     * Fee fields from here down to mShippingFee are stored as sent. Nothing in this class checks
     * that they add up to mPayment.
     */
    @Expose
    @SerializedName("point_fee")
    public int mPointFee;

    @Expose
    @SerializedName("coupon_fee")
    public int mCouponFee;

    @Expose
    @SerializedName("change_fee")
    public int mChangeFee;

    @Expose
    @SerializedName("origin_fee")
    public int mOriginPrice;

    @Expose
    @SerializedName("total_fee")
    public int mPrice;

    @Expose
    @SerializedName("payment")
    public int mPayment;


    @Expose
    @SerializedName("item_num")
    public int mProductCount;

    @Expose
    @SerializedName("shipping_fee")
    public int mShippingFee;

    /**
     * Boxed Long, so an absent gmt_create leaves null. Unboxing it into a long without a null
     * check throws NullPointerException.
     */
    @Expose
    @SerializedName("gmt_create")
    public Long mGeneratedTime;

    /**
     * Boxed like mGeneratedTime, with the same null rule when gmt_payed is absent.
     */
    @Expose
    @SerializedName("gmt_payed")
    public Long mPaiedTime;

    /**
     * Primitive long, so unlike the two boxed times above, a missing key reads as 0 rather than
     * null.
     */
    @SerializedName("gmt_pre_ship")
    public long mGmtPreShip;//预计发货日期

    @SerializedName("presell_paytime_begin")
    public long mPresellBeginTime;

    @SerializedName("presell_paytime_end")
    public long mPresellEndTime;

    /**
     * The list below gives meanings only for values 1 to 6. Any other value, including the 0 left
     * by an absent key, has no listed meaning.
     */
    @SerializedName("presell_deposit_status")
    public int mPresellStatus;
//        1. 支付定金，2. 支付尾款，3. 支付定金成功，4. 未支付完整，5. 尾款支付中，6. 尾款支付成功

    @SerializedName("presell_deposit")
    public int mDeposit;//预付款

    @SerializedName("presell_final_payment")
    public int mFinalPayment;//尾款

    @SerializedName("order_attr")
    public int mOrderType;

    //家庭共享登录弹窗文案
    @SerializedName("is_family_consume")
    public String mIsFamilyConsume;

    @Expose
    @SerializedName("receiver_name")
    public String mReceiveName;

    @Expose
    @SerializedName("receiver_phone")
    public String mReceivePhone;

    @Expose
    @SerializedName("receiver_address")
    public String mReceiveAddress;

    @Expose
    @SerializedName("invoice_type")
    public int mInvoiceType;
    @Expose
    @SerializedName("invoice_name")
    public String mInvoiceName;

    //物流追踪页点击运单物流信息跳转链接
    @Expose
    @SerializedName("jump_url")
    public String mJumpUrl;

    @Expose
    @SerializedName("op_text")
    public String mOpText;

    //是否已评论
    @Expose
    @SerializedName("is_rate")
    public boolean mIsRated;

    @Expose
    public String order_shell_msg;

    @Expose
    @SerializedName("refund_type")
    public String mRefundType;

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("brand_info")
    public String mBrandInfo;

    //商家信息
    @Expose
    @SerializedName("seller_profile")
    public UserInfoItem mSellerProfile;

    @Expose
    @SerializedName("mall_type")
    public int mMallType;

    //商家备注
    @Expose
    @SerializedName("seller_remark")
    public String mSellerRemark;

    @Expose
    @SerializedName("shipments")
    public List<Shipment> mRecentShipments;

    /**
     * An int rather than a boolean, so the server must send a number. Gson fails to parse a JSON
     * boolean into this field.
     */
    @Expose
    @SerializedName("can_turnback")
    public int mCanTurnback;

    // 订单是应该显示“去评价”还是“去追评”
    @Expose
    @SerializedName("show_packing_rate")
    public boolean mShowPackingRate;

    /**
     * Expense rows reuse SizeItem's key-value pair type instead of a dedicated class.
     */
    @Expose
    @SerializedName("expenses")
    public List<SizeItem.SizeKV> mExpenses;

    @Expose
    @SerializedName("is_display_aftersale")
    public int mIsDisplayAftersale;//活动商品申请退款入口处理后平台订单处不需要显示

    @Expose
    @SerializedName("unable_delivery")//超级运费险type为2的时候,这个字段显示订单平台待发货pt_dfh,按钮不可点击
    public int mUnableDelivery;

    @Expose
    @SerializedName("platform_coupon_fee")
    public int mPlatfromCoupon;

    @Expose
    @SerializedName("talent_coupon_fee")
    public int mTalentCoupon;

    //"物流信息"按钮控制
    //0:有tab则显示运单物流按钮，默认
    //1:灰显物流tab
    //２:隐藏物流tab
    @Expose
    @SerializedName("shipping_button_gray")
    public int mIsShipping;

    // 订单可不可以申请退货
    @Expose
    @SerializedName("enable_apply_return")
    public boolean mEnableApplyReturn;

    // 订单退货请求
    @SerializedName("apply_return_status")
    public int mApplyReturnStatus;
    /**
     * An int filled from apply_return_left_time and paired with mApplyReturnStatus. It stays 0
     * when the key is absent.
     */
    @SerializedName("apply_return_left_time")
    public int mApplyReturnLeftTime;

    //拼团订单信息
    @SerializedName("order_group_info")
    public PinTuanOrderInfo mPintuanOrderInfo;
    /**
     * Group code string that sits alongside mPintuanOrderInfo. Both are null when the order has no
     * group data.
     */
    @SerializedName("group_code")
    public String mGroupCode;

    @SerializedName("sub_status_text")
    public String mSubStatusText;

    //跳转平台订单的入口,是否显示
    //有显示,无不显示
    @SerializedName("compensation")
    public OrderCompensationItem mOrderCompensationItem;

    //卡片背景和标题
    @SerializedName("card_suggestion")
    public CardSuggestion mCardSuggestion;

    //订单单品虚拟订单的虚拟零售商品类型，值为1的时候是机票
    @SerializedName("vir_service_type")
    public int mVirServiceType;

    //是否有预售订单保障，0 没有,1 有
    @SerializedName("is_presell")
    public int mIsPresell;

}
