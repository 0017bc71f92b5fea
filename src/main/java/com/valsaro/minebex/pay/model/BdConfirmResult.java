/*
 * Holds the order-confirmation response that Gson fills from JSON, and carries it between Android
 * components as a Parcelable. Gson maps each key named in @SerializedName onto a public field, and
 * unannotated fields use their own name as the key under Gson's default naming. writeToParcel and
 * the Parcel constructor walk the same fixed sequence of fields, and CREATOR sends unparceling to
 * that constructor, so the two sequences must always change together. Only part of the fields are
 * parceled: the ConfirmPayPop and BeidaiPayAuthePop fields, the installment selection, every map
 * field and the three request-parameter fields, among others, come back as null, zero or false on
 * the receiving side.
 */
package com.valsaro.minebex.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.bean.ProductItem;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.ConfirmPayPop;
import com.valsaro.minebex.model.ExpensesInfo;
import com.valsaro.minebex.model.MSItem;
import com.valsaro.minebex.model.Manfan;
import com.valsaro.minebex.model.MemberCard;
import com.valsaro.minebex.model.SelectInstallment;
import com.valsaro.minebex.model.TradeActivityInfo;
import com.valsaro.minebex.model.TradePresell;
import com.valsaro.minebex.model.TravelItem;
import com.valsaro.minebex.model.net.request.BeidaiPayAuthePop;
import com.valsaro.minebex.trade.model.MineBexPayParam;
import com.valsaro.beishop.bdbase.model.BdCoupon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BdConfirmResult extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("default_address")
    public Address address;

    @Expose
    @SerializedName("cash_balance")
    public int balance;

    public String buy_member_card_url;
    @Expose
    public ArrayList<CartItem> cart_items;

    @Expose
    public String data;

    /**
     * Gson reads JSON object keys as strings and converts each one to Long, so the keys must be
     * numeric text; for example {"12": 500} gives key 12L mapped to 500. Not parceled, like
     * shippingTaxesMap.
     */
    @Expose
    @SerializedName("shipping_fee_map")
    public HashMap<Long, Integer> shippingFeeMap;

    @SerializedName("shipping_tax_fee_map")
    public HashMap<Long, Integer> shippingTaxesMap;

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("coupons")
    public ArrayList<BdCoupon> coupons;
    @Expose
    @SerializedName("na_coupons")
    public ArrayList<BdCoupon> na_coupons;

    @Expose
    @SerializedName("sign")
    public String sign;
    public boolean show_vip_guide;

    @Expose
    @SerializedName("ts")
    public int timestamp;

    @Expose
    public int total_price;

    public String trial_buy_member_card_url;

    /**
     * Deprecated but still read by Gson and still written and read in the parcel sequence, so it
     * cannot be removed from one parcel method without the other.
     */
    @Deprecated
    @Expose
    @SerializedName("manfan")
    public List<Manfan> manfan;

    /**
     * None of the six popup and installment fields from here through mConfirmPayPop is parceled,
     * so they hold values only on an instance Gson built, not on one rebuilt through CREATOR.
     */
    @Expose
    @SerializedName("select_double_beidai_pay_popup")
    public BeidaiPayAuthePop mBeidaiPayDoubleAuthePop;

    @Expose
    @SerializedName("select_beidai_pay_popup")
    public ConfirmPayPop mBeidaiPayAuthePop;

    @Expose
    @SerializedName("confirm_beidai_pay_popup")
    public ConfirmPayPop mBeidaiConfirmPayPop;

    @Expose
    @SerializedName("select_credit_pay_popup")
    public ConfirmPayPop mSelectCreditPayPop;

    @Expose
    @SerializedName("select_installment")
    public SelectInstallment mSelectInstallment;

    @Expose
    @SerializedName("confirm_pay_popup")
    public ConfirmPayPop mConfirmPayPop;

    /**
     * Declared as List but parceled with writeTypedList and rebuilt by createTypedArrayList, so
     * after unparceling it is an ArrayList, and a null list comes back as null.
     */
    @Expose
    @SerializedName("items")
    public List<ProductItem> mItems;

    @Expose
    @SerializedName("has_pay_passwd")
    public boolean mHasPayPassword;
    @Expose
    @SerializedName("member_tel")
    public String mMemberTel;
    @Expose
    @SerializedName("need_card_status")
    public int mNeedCardStatus;
    @Expose
    @SerializedName("used_point_fee")
    public boolean mUsedPointFee;
    @Expose
    @SerializedName("used_cash_balance")
    public boolean mUsedCashBalance;
    /**
     * Like manfan, deprecated yet still parceled, between mTotalShippingFee and mPayment.
     */
    @Deprecated
    @Expose
    @SerializedName("need_card_image")
    public int mNeedCardImage;
    @Expose
    @SerializedName("payment")
    public int mPayment;

    @Expose
    @SerializedName("point_fee")
    public int mPointFee;
    @Expose
    @SerializedName("shipping_fee")
    public int shippingFee;
    @Expose
    @SerializedName("activity_infos")
    public List<TradeActivityInfo> mTradeActivityInfos;
    @Expose
    @SerializedName("expenses")
    public ArrayList<ExpensesInfo> mExpenses;

    @Expose
    @SerializedName("expenses_v2")
    public ArrayList<ExpensesInfo> mExpensesV2;
    @Expose
    @SerializedName("cash_balance_text")
    public String mCashBalanceText;
    @Expose
    @SerializedName("pay_subtype")
    public String mPaySubtype;
    @Expose
    @SerializedName("pay_tip")
    public String mPayTip;
    /**
     * Not parceled, and neither are mPayMethodsDesc and mPayMethodsShowNum, whereas mPayMethods
     * and mDefaultPayMethod are.
     */
    @Expose
    @SerializedName("pay_promotion")
    public HashMap<String, String> mPayPromotions;
    @Expose
    @SerializedName("pay_methods")
    public List<String> mPayMethods;
    @Expose
    @SerializedName("default_pay_method")
    public String mDefaultPayMethod;
    @Expose
    @SerializedName("cash_balance_cost")
    public int mCashBalanceCost;
    @Expose
    @SerializedName("total_payment_text")
    public String mTotalPaymentText;
    @Expose
    @SerializedName("pay_methods_desc_v2")
    public HashMap<String, PayWayDescModel> mPayMethodsDesc;
    @Expose
    @SerializedName("paybar_promotion_text")
    public String mPaybarPromotiontext;
    @Expose
    @SerializedName("pay_methods_show_num")
    public int mPayMethodsShowNum;
    @Expose
    @SerializedName("point_discount_text")
    public String mPointDiscountText;
    @Expose
    @SerializedName("coupon_discount_text")
    public String mCouponDiscountText;
    /**
     * 是否需要用户同意海外相关协议
     */
    @Expose
    @SerializedName("oversea_need_agreement")
    public boolean overseaNeedAgreement;
    /**
     * 海外购状态
     */
    @Expose
    @SerializedName("oversea_status")
    public int mOverseaStatus;

    /**
     * Static and final, so Gson excludes it by default and the parcel methods do not touch it.
     */
    public static final String ORDER_TYPE_TRAVEL = "travel_order";
    @Expose
    @SerializedName("order_type")
    public String mOrderType;
    @Expose
    @SerializedName("travel_contract")
    public String mTravelContract;

    @Expose
    @SerializedName("travel_item")
    public TravelItem mTravelItem;

    @Expose
    @SerializedName("presell")
    public TradePresell mTradePresell;

    @Expose
    @SerializedName("total_payment")
    public int mTotalPayment;

    @Expose
    @SerializedName("point_discount")
    public int mPointDiscount;

    @Expose
    @SerializedName("coupon_discount")
    public int mCouponDiscount;

    @Expose
    @SerializedName("real_payment")
    public int mRealPayment;

    @Expose
    @SerializedName("coupon_id")
    public String mCouponId;

    @Expose
    @SerializedName("ctc_shop_coupon_ids")
    public List<String> mCtcShopCouponIds;

    @Expose
    @SerializedName("coupon_brand_ids")
    public List<String> mCouponBrandIds;

    @Expose
    @SerializedName("member_card")
    public MemberCard mMemberCard;

    @Expose
    @SerializedName("ms_items")
    public List<MSItem> mMSItems;

    @Expose
    @SerializedName("used_cowrie_deduction_amount")
    public int mUsedBeiBiDeductionAmount;
    @Expose
    @SerializedName("used_cowrie_deduction")
    public boolean mIsUsedBeiBiDeduction;

    @Expose
    @SerializedName("participation_group_code")
    public String mParticipationGroupCode;

    @SerializedName("trade_request_params")
    public Map<String, String> mTradeRequestParams;

    @SerializedName("page_request_params")
    public Map<String, String> mPageRequestParams;

    @SerializedName("pay_request_params")
    public MineBexPayParam mPayRequestParams;

    /**
     * These flags are ints rather than booleans and are parceled with writeInt in the order
     * coupon, remark, address.
     */
    @SerializedName("is_hidden_coupon")
    public int isHiddenCoupon;
    @SerializedName("is_hidden_remark")
    public int isHiddenRemark;
    @SerializedName("is_hidden_address")
    public int isHiddenAddress;

    @SerializedName("total_taxes_price")
    public int mTotalTaxes;

    @Expose
    @SerializedName("total_shipping_fee")
    public int mTotalShippingFee;
    @Expose
    @SerializedName("show_presell_protocol")
    public int mShowPresellProtocol;
    /**
     * The presell pay-time bounds are longs and the three presell amounts are doubles, unlike the
     * int amounts elsewhere in this class; the parcel methods use writeLong/readLong and
     * writeDouble/readDouble to match.
     */
    @Expose
    @SerializedName("presell_paytime_begin")
    public long mPreSellPayTimeBegin;
    @Expose
    @SerializedName("presell_paytime_end")
    public long mPreSellPayTimeEnd;
    @Expose
    @SerializedName("presell_deposit")
    public double mPresellDeposit;
    @Expose
    @SerializedName("presell_deduction")
    public double mPresellDeduction;
    @Expose
    @SerializedName("presell_final_payment")
    public double mPresellPayment;
    @Expose
    @SerializedName("presell_protocol_url")
    public String mPresellProtocolUrl;

    @SerializedName("fans_coupon_trace_id")
    public long mFansCouponTraceId;
    @SerializedName("biz_combine_buy")
    public String mBizCombineBuy; //交易组件信息
    @SerializedName("real_name_ids")
    public String mRealBuyerIdsSelected; //直邮购买人id

    @Expose
    @SerializedName("vip_card_trace_id")
    public long mVipCardTraceId; //贝贝会员id

    @Expose
    @SerializedName("vip_card_has_selected")
    public int mIsSelectedVip; //是否选中贝贝会员

    /**
     * Returns 0, declaring that the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed sequence that the Parcel constructor reads back one for one. The
     * Parcel stores no field names, so moving, adding or removing a write without the matching
     * read shifts every later value; for example, an int would be read where a string is expected.
     * Booleans go out as a single byte, 1 or 0, and nested objects and lists rely on their own
     * Parcelable code.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPaySubtype);
        dest.writeByte(this.mHasPayPassword ? (byte) 1 : (byte) 0);
        dest.writeString(this.mMemberTel);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeTypedList(this.mItems);
        dest.writeInt(this.mOverseaStatus);
        // writeParcelable records the object's class name before its data; a null address is
        // written as a null marker and read back as null.
        dest.writeParcelable(this.address, flags);
        dest.writeInt(this.balance);
        dest.writeString(this.mOrderType);
        dest.writeString(this.mTravelContract);
        dest.writeParcelable(this.mTravelItem, flags);
        dest.writeInt(this.timestamp);
        dest.writeString(this.sign);
        // writeTypedList writes a length (-1 for null) followed by each element, so a null list
        // comes back as null rather than empty.
        dest.writeTypedList(this.manfan);
        dest.writeTypedList(this.coupons);
        dest.writeTypedList(this.na_coupons);
        dest.writeString(this.data);
        dest.writeInt(this.mPointFee);
        dest.writeInt(this.shippingFee);
        dest.writeString(this.mDefaultPayMethod);
        dest.writeStringList(this.mPayMethods);
        dest.writeTypedList(this.cart_items);
        dest.writeTypedList(this.mExpenses);
        dest.writeInt(this.total_price);
        dest.writeInt(this.mShowPresellProtocol);
        dest.writeLong(mPreSellPayTimeBegin);
        dest.writeLong(mPreSellPayTimeEnd);
        dest.writeDouble(mPresellDeposit);
        dest.writeDouble(mPresellDeduction);
        dest.writeDouble(mPresellPayment);
        dest.writeString(mPresellProtocolUrl);
        dest.writeInt(isHiddenCoupon);
        dest.writeInt(isHiddenRemark);
        dest.writeInt(isHiddenAddress);
        dest.writeInt(mTotalTaxes);
        dest.writeString(mPayTip);
        dest.writeInt(mTotalShippingFee);
        dest.writeInt(mNeedCardImage);
        dest.writeInt(mPayment);
        dest.writeTypedList(mExpensesV2);
        dest.writeInt(mCashBalanceCost);
        dest.writeTypedList(mTradeActivityInfos);
        dest.writeString(mCashBalanceText);
        dest.writeByte(mUsedPointFee ? (byte) 1 : 0);
        dest.writeByte(mUsedCashBalance ? (byte) 1 : 0);
        dest.writeInt(mNeedCardStatus);
        dest.writeString(mPaybarPromotiontext);
        dest.writeString(mPointDiscountText);
        dest.writeString(mCouponDiscountText);
        dest.writeString(mTotalPaymentText);
        dest.writeParcelable(mTradePresell, flags);
        dest.writeInt(this.mTotalPayment);
        dest.writeInt(this.mPointDiscount);
        dest.writeInt(this.mCouponDiscount);
        dest.writeInt(this.mRealPayment);
        dest.writeString(this.mCouponId);
        dest.writeStringList(this.mCtcShopCouponIds);
        dest.writeStringList(this.mCouponBrandIds);
        dest.writeParcelable(this.mMemberCard, flags);

        // Last block of the sequence; adding a field at the end of both this method and the
        // constructor leaves every earlier position unchanged.
        dest.writeInt(this.mUsedBeiBiDeductionAmount);
        dest.writeByte(this.mIsUsedBeiBiDeduction ? (byte) 1 : (byte) 0);
        dest.writeString(this.mParticipationGroupCode);
        dest.writeLong(this.mFansCouponTraceId);
        dest.writeString(this.mBizCombineBuy);
        dest.writeString(this.mRealBuyerIdsSelected);
        dest.writeLong(this.mVipCardTraceId);
        dest.writeInt(this.mIsSelectedVip);
    }

    /**
     * CREATOR calls this constructor to rebuild an instance by reading values in exactly the order
     * writeToParcel wrote them. Fields that writeToParcel skips keep their Java defaults: null, 0
     * or false.
     */
    protected BdConfirmResult(Parcel in) {
        this.mPaySubtype = in.readString();
        // readByte() != 0 turns the 1/0 byte back into a boolean, and any nonzero byte reads as
        // true.
        this.mHasPayPassword = in.readByte() != 0;
        this.mMemberTel = in.readString();
        this.success = in.readByte() != 0;
        this.message = in.readString();
        // createTypedArrayList builds each element with ProductItem.CREATOR and returns null when
        // the stored length is -1.
        this.mItems = in.createTypedArrayList(ProductItem.CREATOR);
        this.mOverseaStatus = in.readInt();
        // Each readParcelable is given the declared class's loader so that the recorded class name
        // can be resolved to its CREATOR.
        this.address = in.readParcelable(Address.class.getClassLoader());
        this.balance = in.readInt();
        this.mOrderType = in.readString();
        this.mTravelContract = in.readString();
        this.mTravelItem = in.readParcelable(TravelItem.class.getClassLoader());
        this.timestamp = in.readInt();
        this.sign = in.readString();
        this.manfan = in.createTypedArrayList(Manfan.CREATOR);
        this.coupons = in.createTypedArrayList(BdCoupon.CREATOR);
        this.na_coupons = in.createTypedArrayList(BdCoupon.CREATOR);
        this.data = in.readString();
        this.mPointFee = in.readInt();
        this.shippingFee = in.readInt();
        this.mDefaultPayMethod = in.readString();
        this.mPayMethods = in.createStringArrayList();
        this.cart_items = in.createTypedArrayList(CartItem.CREATOR);
        this.mExpenses = in.createTypedArrayList(ExpensesInfo.CREATOR);
        this.total_price = in.readInt();
        this.mShowPresellProtocol = in.readInt();
        this.mPreSellPayTimeBegin = in.readLong();
        this.mPreSellPayTimeEnd = in.readLong();
        this.mPresellDeposit = in.readDouble();
        this.mPresellDeduction = in.readDouble();
        this.mPresellPayment = in.readDouble();
        this.mPresellProtocolUrl = in.readString();
        this.isHiddenCoupon = in.readInt();
        this.isHiddenRemark = in.readInt();
        this.isHiddenAddress = in.readInt();
        this.mTotalTaxes = in.readInt();
        this.mPayTip = in.readString();
        this.mTotalShippingFee = in.readInt();
        this.mNeedCardImage = in.readInt();
        this.mPayment = in.readInt();
        this.mExpensesV2 = in.createTypedArrayList(ExpensesInfo.CREATOR);
        this.mCashBalanceCost = in.readInt();
        this.mTradeActivityInfos = in.createTypedArrayList(TradeActivityInfo.CREATOR);
        this.mCashBalanceText = in.readString();
        this.mUsedPointFee = in.readByte() != 0;
        this.mUsedCashBalance = in.readByte() != 0;
        this.mNeedCardStatus = in.readInt();
        this.mPaybarPromotiontext = in.readString();
        this.mPointDiscountText = in.readString();
        this.mCouponDiscountText = in.readString();
        this.mTotalPaymentText = in.readString();
        this.mTradePresell = in.readParcelable(TradePresell.class.getClassLoader());
        this.mTotalPayment = in.readInt();
        this.mPointDiscount = in.readInt();
        this.mCouponDiscount = in.readInt();
        this.mRealPayment = in.readInt();
        this.mCouponId = in.readString();
        this.mCtcShopCouponIds = in.createStringArrayList();
        this.mCouponBrandIds = in.createStringArrayList();
        this.mMemberCard = in.readParcelable(MemberCard.class.getClassLoader());
        this.mUsedBeiBiDeductionAmount = in.readInt();
        this.mIsUsedBeiBiDeduction = in.readByte() != 0;
        this.mParticipationGroupCode = in.readString();
        this.mFansCouponTraceId = in.readLong();
        this.mBizCombineBuy = in.readString();
        this.mRealBuyerIdsSelected = in.readString();
        this.mVipCardTraceId = in.readLong();
        this.mIsSelectedVip = in.readInt();
    }

    /**
     * Parcel looks up this static field by name to unparcel the class. createFromParcel hands the
     * whole Parcel to the constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<BdConfirmResult> CREATOR = new Creator<BdConfirmResult>() {
        @Override
        public BdConfirmResult createFromParcel(Parcel source) {
            return new BdConfirmResult(source);
        }

        @Override
        public BdConfirmResult[] newArray(int size) {
            return new BdConfirmResult[size];
        }
    };
}
