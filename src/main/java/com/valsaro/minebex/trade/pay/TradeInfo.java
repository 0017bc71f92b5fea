/*
 * Mutable holder for trade, order and payment state, of which a fixed subset can be written to an
 * Android Parcel. Both constructors seed useOtherPackage from the order_use_other_package
 * preference. The Parcel constructor then reads values in exactly the order writeToParcel writes
 * them, and a change to one side has to be mirrored on the other. Maps and mineBexPayParam travel
 * as Gson JSON strings instead of native parcel values, and fields outside the sequence come back
 * at their declared defaults.
 */
package com.valsaro.minebex.trade.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.model.CardSuggestion;
import com.valsaro.minebex.model.ConfirmPayPop;
import com.valsaro.minebex.model.TradeActivityInfo;
import com.valsaro.minebex.model.net.request.BeidaiPayAuthePop;
import com.valsaro.minebex.trade.model.AdditionalInfo;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.model.MineBexPayParam;
import com.valsaro.minebex.trade.model.PayAdditionalParams;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.List;
import java.util.Map;

public class TradeInfo implements Parcelable {
    public int payChannel = 0;

    /**
     * Starts as an empty string rather than null; it is parcelled as is, so a null assigned later
     * comes back as null.
     */
    public String tradeId = "";

    public int payType;

    public boolean useBalance;

    public AdditionalInfo additionalInfo;

    public String title;

    public String sourceName;

    public String notifyUrl;

    public String shopName;

    public String shopId;

    public String dealId;

    public int payScene;

    public int freight;

    public int discount;

    public int totalPoints;

    public BankType bankType;

    public CardSuggestion cardSuggestion;

    @SerializedName("vip_card_has_selected")
    @Expose
    public int vipCardSelected;

    @SerializedName("vip_card_trace_id")
    public long vipCardTraceId;

    /**
     * Starts at -1 rather than 0, and the value is parcelled, so a rebuilt copy keeps -1 when no
     * card index was set.
     */
    public int cardIndex = -1;

    public int installmentNum;

    public String payTip;

    public PayResult payResult;

    public boolean isAuthorized;

    public ConfirmPayPop confirmPop;

    public ConfirmPayPop secondConfirmPop;

    public BeidaiPayAuthePop beidaiAuthPop;

    public String requestId;

    public PayAdditionalParams additionalParams;

    public int couponType;

    public String couponCode;

    /**
     * Defaults to true and is parcelled as one byte, 1 for true and 0 for false.
     */
    public boolean useNewCashier = true;

    public String agreementUrl;

    public int periodType;

    public String cashierUrl;

    public Map<String, Object> extraParams;

    public Map<String, String> payParams;

    public MineBexPayParam mineBexPayParam;

    public String extraInfo;

    public String orderSn;

    public String sceneCode;

    public long timeoutMillis;

    private int settleType;

    public String orderSource;

    public long orderCreateTime;

    public int orderState;

    public List<TradeActivityInfo> activityInfos;

    public long sequenceNo;

    public boolean isVirtualGoods;

    /**
     * Not parcelled, so a copy rebuilt from a Parcel starts again at 0.
     */
    private int retryTimes = 0;

    /**
     * Field initializers also run in the Parcel constructor, so unparcelled fields like this one
     * come back at their declared defaults: true here, and zero, false or null for those without
     * an initializer.
     */
    public boolean isEnabled = true;

    public String ticketCode;

    public String errorMsg;

    public String expireDesc;

    /**
     * These card details are not in the parcel sequence and are null on a rebuilt copy.
     */
    public String bankName;
    public String bankCardNo;
    public String cardHolder;

    public boolean useOtherPackage;

    public String activityDesc;

    public boolean needRefresh = false;

    public int retryCount;

    public boolean showPassword;

    public Map<String, String> signParams;
    public String signInfo;
    public String subOrderIds;
    public int amountType;
    public String serviceFee;
    public String promotionText;
    /**
     * Default to empty strings, but both are parcelled, so a null set before parcelling reads back
     * as null.
     */
    public String pageTitle = "";
    public String pageSubtitle = "";
    public int pageType;
    public int pageSource;

    public int limitCount;

    /* 确认订单、创建交易、支付流程中的参数 */
    public int payMethod;
    /**
     * Like payMethod above, none of the fields from here down to quantity are written by
     * writeToParcel; a rebuilt copy holds their defaults, such as checkRestriction true and every
     * map null.
     */
    public String cartIds;
    public String nums;
    public int addressId;
    public String addressExtra;
    public String sourceTag;
    public String sourceParam;
    public int buyNum;
    public boolean isChecked;
    public int termNum;
    public long bdCouponId;
    public Map<String, String> confirmParams;
    public Map<String, String> tradeParams;
    public Map<String, String> pageRequestParams;
    public Map<String, String> tradeRequestParams;
    public MineBexPayParam payRequestParams;
    public String shareCode;
    public String shareFrom;
    public boolean checkRestriction = true;
    public String bizCode;
    public String extraCode;
    public int extraType;
    public String giftParam;
    public int confirmFlag;
    public String tradeOption;
    public String confirmOption;
    public String promotionCode;
    public boolean resetFlag;
    public String channelCode;
    public int bizFlag;
    public String bizOption;
    public String extraData;
    public int createSource;
    public int createPrice;
    public int createMode;
    public String createExtra;
    public String createCode;
    public String createGroup;
    public String createNote;
    public String linkId;
    public int linkType;
    public String returnUrl;
    public int waitCount;
    public int payment;
    public int realPayment;
    public int totalPayment;
    public int totalShippingFee;
    public int timestamp;
    public String sign;
    public int tradeStatus;
    public int statusType;
    public int tradeType;
    public String paySubtype;
    public String token;
    public long createTime;
    public boolean isInviteItem;
    public boolean isInvite;
    public boolean payDirect;
    public String cartId;
    public boolean clearCart;
    public String deliveryType;
    public boolean selfService;
    public String channelId;
    public String channelType;
    public String addressInfo;
    public String shippingInfo;
    public String couponSelected;
    public String couponId;
    public String cardInfo;
    public String sourcePage;
    public String remark;
    public int cashBalanceCost;
    public int cashBalance;
    public String cashBalanceText;
    public int coinAmount;
    public String coinToken;
    public boolean hasPayPassword;
    public String memberTel;
    public String couponDiscountText;
    public String balanceCodeToken;
    public BeidaiPayAuthePop selectDoubleCreditPayPop;
    public ConfirmPayPop selectCreditPayPop;
    public ConfirmPayPop confirmPayPop;
    public int usedBeiBiDeductionAmount;
    public String couponBrandIds;
    public String ctcCouponShopIds;
    public String couponSerialNumber;
    public int couponState;
    public String bizCombineBuy;
    public long fansCouponTraceId;
    public String realBuyerIdsSelected;
    public int isSelectedVip;
    public int confirmAction;
    public boolean checkShipping;
    public String participationGroupCode;
    public boolean isFightGroup;
    public String mark;
    public String activityId;
    public String bizData;
    public boolean useClubCard;
    public String sceneSource;
    public String depositOid;
    public boolean isRedPkg;
    public String productMessages;
    public boolean addressChanged;
    public String buyerIds;
    public boolean memberCardEnabled;
    public String payTypeName;
    public String pendingPayParam;
    public String productNum;
    public String num;
    public String payBizId;
    public String payBizType;
    public int quantity;


    /**
     * Seeds useOtherPackage from the order_use_other_package preference, read through
     * MinebexApp.appContext, and uses true when the preference is unset.
     */
    public TradeInfo() {
        useOtherPackage = PreferenceUtils.getBooleanOrDefault(MinebexApp.appContext, "order_use_other_package", true);
    }

    protected TradeInfo(Parcel in) {
        // The preference read here is overwritten by the parcelled value further down, so the
        // rebuilt copy keeps the sender's setting.
        useOtherPackage = PreferenceUtils.getBooleanOrDefault(MinebexApp.appContext, "order_use_other_package", true);
        // Every read from here on must match writeToParcel in order and type; booleans travel as
        // one byte and come back through != 0, so 1 reads as true and 0 as false.
        payChannel = in.readInt();
        tradeId = in.readString();
        title = in.readString();
        additionalInfo = in.readParcelable(AdditionalInfo.class.getClassLoader());
        sourceName = in.readString();
        useBalance = in.readByte() != 0;
        additionalParams = in.readParcelable(PayAdditionalParams.class.getClassLoader());
        payResult = in.readParcelable(PayResult.class.getClassLoader());
        requestId = in.readString();
        orderSn = in.readString();
        notifyUrl = in.readString();
        amountType = in.readInt();
        payType = in.readInt();
        bankType = in.readParcelable(BankType.class.getClassLoader());
        cardSuggestion = in.readParcelable(CardSuggestion.class.getClassLoader());
        cardIndex = in.readInt();
        installmentNum = in.readInt();
        couponType = in.readInt();
        couponCode = in.readString();
        periodType = in.readInt();
        cashierUrl = in.readString();
        ticketCode = in.readString();
        dealId = in.readString();
        settleType = in.readInt();
        shopName = in.readString();
        shopId = in.readString();
        payScene = in.readInt();
        orderSource = in.readString();
        orderCreateTime = in.readLong();
        orderState = in.readInt();
        isVirtualGoods = in.readByte() != 0;
        freight = in.readInt();
        discount = in.readInt();
        totalPoints = in.readInt();
        // Pairs with writeTypedList: a null list written there reads back as null, and each
        // element is rebuilt through TradeActivityInfo.CREATOR.
        activityInfos = in.createTypedArrayList(TradeActivityInfo.CREATOR);
        activityDesc = in.readString();
        useNewCashier = in.readByte() != 0;
        errorMsg = in.readString();
        expireDesc = in.readString();
        limitCount = in.readInt();
        agreementUrl = in.readString();
        showPassword = in.readByte() != 0;
        payTip = in.readString();
        subOrderIds = in.readString();
        pageTitle = in.readString();
        pageSubtitle = in.readString();
        pageType = in.readInt();
        pageSource = in.readInt();
        extraInfo = in.readString();
        signInfo = in.readString();
        // The map travels as JSON and is parsed into a raw Map, so Gson turns numbers into Double:
        // an Integer 3 put in extraParams comes back as 3.0. A null map was written as the text
        // null and reads back as null.
        extraParams = new Gson().fromJson(in.readString(), Map.class);
        sceneCode = in.readString();
        timeoutMillis = in.readLong();
        retryCount = in.readInt();
        serviceFee = in.readString();
        promotionText = in.readString();
        vipCardTraceId = in.readLong();
        vipCardSelected = in.readInt();
        useOtherPackage = in.readInt() != 0 ? true : false;
        // payParams and signParams also come back from JSON; string values stay strings, and a
        // null map reads back as null.
        payParams = new Gson().fromJson(in.readString(), Map.class);
        signParams = new Gson().fromJson(in.readString(), Map.class);
        // MineBexPayParam also travels as JSON, so only fields Gson serializes survive the parcel.
        mineBexPayParam = new Gson().fromJson(in.readString(), MineBexPayParam.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below defines the parcel layout that the Parcel constructor reads; a new
        // field has to be added at the same position on both sides.
        dest.writeInt(payChannel);
        dest.writeString(tradeId);
        dest.writeString(title);
        dest.writeParcelable(additionalInfo, flags);
        dest.writeString(sourceName);
        dest.writeByte((byte) (useBalance ? 1 : 0));
        dest.writeParcelable(additionalParams, flags);
        dest.writeParcelable(payResult, flags);
        dest.writeString(requestId);
        dest.writeString(orderSn);
        dest.writeString(notifyUrl);
        dest.writeInt(amountType);
        dest.writeInt(payType);
        dest.writeParcelable(bankType, flags);
        dest.writeParcelable(cardSuggestion, flags);
        dest.writeInt(cardIndex);
        dest.writeInt(installmentNum);
        dest.writeInt(couponType);
        dest.writeString(couponCode);
        dest.writeInt(periodType);
        dest.writeString(cashierUrl);
        dest.writeString(ticketCode);
        dest.writeString(dealId);
        dest.writeInt(settleType);
        dest.writeString(shopName);
        dest.writeString(shopId);
        dest.writeInt(payScene);
        dest.writeString(orderSource);
        dest.writeLong(orderCreateTime);
        dest.writeInt(orderState);
        dest.writeByte((byte) (isVirtualGoods ? 1 : 0));
        dest.writeInt(freight);
        dest.writeInt(discount);
        dest.writeInt(totalPoints);
        dest.writeTypedList(activityInfos);
        dest.writeString(activityDesc);
        dest.writeByte((byte) (useNewCashier ? 1 : 0));
        dest.writeString(errorMsg);
        dest.writeString(expireDesc);
        dest.writeInt(limitCount);
        dest.writeString(agreementUrl);
        dest.writeByte((byte) (showPassword ? 1 : 0));
        dest.writeString(payTip);
        dest.writeString(subOrderIds);
        dest.writeString(pageTitle);
        dest.writeString(pageSubtitle);
        dest.writeInt(pageType);
        dest.writeInt(pageSource);
        dest.writeString(extraInfo);
        dest.writeString(signInfo);
        // Gson writes a null map as the text null, which fromJson turns back into null on the
        // reading side.
        dest.writeString(new Gson().toJson(extraParams));
        dest.writeString(sceneCode);
        dest.writeLong(timeoutMillis);
        dest.writeInt(retryCount);
        dest.writeString(serviceFee);
        dest.writeString(promotionText);
        dest.writeLong(vipCardTraceId);
        dest.writeInt(vipCardSelected);
        dest.writeByte((byte) (useOtherPackage ? 1 : 0));
        dest.writeString(new Gson().toJson(payParams));
        dest.writeString(new Gson().toJson(signParams));
        dest.writeString(new Gson().toJson(mineBexPayParam));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild a TradeInfo from a Parcel through the
     * protected Parcel constructor.
     */
    public static final Creator<TradeInfo> CREATOR = new Creator<TradeInfo>() {
        @Override
        public TradeInfo createFromParcel(Parcel in) {
            return new TradeInfo(in);
        }

        @Override
        public TradeInfo[] newArray(int size) {
            return new TradeInfo[size];
        }
    };

}
