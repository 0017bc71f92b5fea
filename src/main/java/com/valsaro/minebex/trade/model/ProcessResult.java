/*
 * Holds the result of processing a payment page: totals and payment amounts, cash-balance use,
 * coupon and promotion text, a sign and timestamp, the available pay methods and their
 * descriptions, confirmation popups, installment choice, and request parameter maps. It is filled
 * from JSON by Gson and has no behavior of its own.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ConfirmPayPop;
import com.valsaro.minebex.model.ExpensesInfo;
import com.valsaro.minebex.model.SelectInstallment;
import com.valsaro.minebex.model.TradeActivityInfo;
import com.valsaro.minebex.model.net.request.BeidaiPayAuthePop;
import com.valsaro.minebex.pay.model.PayWayDescModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessResult extends MineBexBaseModel {
    @Expose
    @SerializedName("success")
    public boolean success;

    @SerializedName("is_invite_item")
    public boolean mIsInviteItem;

    /**
     * The amounts are ints, so any fraction in the JSON cannot be stored. The unit is whatever the
     * response uses.
     */
    @Expose
    @SerializedName("total_payment")
    public int mTotalPayment;

    @Expose
    @SerializedName("payment")
    public int mPayment;

    @Expose
    @SerializedName("real_payment")
    public int mRealPayment;

    @Expose
    @SerializedName("expenses")
    public ArrayList<ExpensesInfo> mExpenses;

    @Expose
    @SerializedName("used_cash_balance")
    public boolean mUsedCashBalance;

    @Expose
    @SerializedName("cash_balance")
    public int balance;

    @Expose
    @SerializedName("cash_balance_cost")
    public int mCashBalanceCost;

    @Expose
    @SerializedName("cash_balance_text")
    public String mCashBalanceText;

    @Expose
    @SerializedName("has_pay_passwd")
    public boolean mHasPayPassword;

    @Expose
    @SerializedName("coupon_denominations")
    public int coupon_denominations;//总的优惠券面额

    @Expose
    @SerializedName("manfan_desc")
    public String manfan_desc;//满返显示信息

    @Expose
    @SerializedName("promotion_title")
    public String promotionTitle;//促销文案

    @Expose
    @SerializedName("sign")
    public String sign;

    /**
     * Read as a 32-bit int, so a ts value beyond the int range fails to parse.
     */
    @Expose
    @SerializedName("ts")
    public int timestamp;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("member_tel")
    public String mMemberTel;

    /**
     * Keeps the order given by the JSON. mPayMethodsShowNum is a separate count and is not checked
     * against this list's size.
     */
    @Expose
    @SerializedName("pay_methods")
    public List<String> mPayMethods;

    @Expose
    @SerializedName("pay_methods_show_num")
    public int mPayMethodsShowNum;

    //新版的支付方式描述
    @Expose
    @SerializedName("pay_methods_desc_v2")
    public HashMap<String, PayWayDescModel> mPayMethodsDesc;

    @Expose
    @SerializedName("confirm_beidai_pay_popup")
    public ConfirmPayPop mConfirmPayPop;

    @Expose
    @SerializedName("select_beidai_pay_popup")
    public ConfirmPayPop mSelectCreditPayPop;

    @Expose
    @SerializedName("select_double_beidai_pay_popup")
    public BeidaiPayAuthePop mSelectDoubleCreditPayPop;

    @Expose
    @SerializedName("pay_subtype")
    public String mPaySubtype;

    @Expose
    @SerializedName("select_installment")
    public SelectInstallment mSelectInstallment;

    @SerializedName("pay_request_params")
    public MineBexPayParam mPayRequestParams;

    @SerializedName("page_request_params")
    public Map<String, String> mPageRequestParams;

    @Expose
    @SerializedName("activity_infos")
    public List<TradeActivityInfo> mTradeActivityInfos;

    @SerializedName("trade_request_params")
    public Map<String, String> mTradeRequestParams;

}
