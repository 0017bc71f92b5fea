package com.valsaro.minebex.trade.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.trade.model.AdditionalInfo;
import com.valsaro.minebex.utils.GsonUtils;

public class CreateTradeRequest extends BaseApiRequest<TradeCreateResult> {

    public CreateTradeRequest() {
        setApiMethod("minebex.trade.create");
        setRequestType(NetRequest.RequestType.POST);
    }

    public CreateTradeRequest setCartIds(String cartIds) {
        mEntityParams.put("cart_ids", cartIds);
        return this;
    }

    public CreateTradeRequest setNums(String nums) {
        mEntityParams.put("nums", nums);
        return this;
    }

    public CreateTradeRequest setAid(int aid) {
        mEntityParams.put("aid", aid);
        return this;
    }

    public CreateTradeRequest setInvoiceType(int invoiceType) {
        mEntityParams.put("invoice_type", invoiceType);
        return this;
    }

    public CreateTradeRequest setInvoiceName(String invoice_name) {
        mEntityParams.put("invoice_name", invoice_name);
        return this;
    }

    public CreateTradeRequest setBankId(String bankId) {
        mEntityParams.put("bank_id", bankId);
        return this;
    }

    public CreateTradeRequest setBalance(int balance) {
        mEntityParams.put("balance", balance);
        return this;
    }

    public CreateTradeRequest setPayment(int payment) {
        mEntityParams.put("payment", payment);
        return this;
    }

    public CreateTradeRequest setAdditionalInfo(AdditionalInfo info) {
        if (info != null) {
            mEntityParams.put("additional_info_for_trade", GsonUtils.toJson3(info));
        }
        return this;
    }

    public CreateTradeRequest setShippingFee(int shippingFee) {
        mEntityParams.put("shipping_fee", shippingFee);
        return this;
    }

    public CreateTradeRequest setTs(int ts) {
        mEntityParams.put("ts", ts);
        return this;
    }

    public CreateTradeRequest setSign(String sign) {
        mEntityParams.put("sign", sign);
        return this;
    }

    public CreateTradeRequest setBalanceSign(String sign) {
        mEntityParams.put("balance_sign", sign);
        return this;
    }

    public CreateTradeRequest setCouponId(String couponId) {
        mEntityParams.put("coupon_id", couponId);
        return this;
    }

    /**
     * 买家留言
     */
    public CreateTradeRequest setRemark(String remark) {
        if (TextUtils.isEmpty(remark)) return this;
        mEntityParams.put("remark", remark);
        return this;
    }

    /**
     * 备注
     */
    public CreateTradeRequest setMark(String mark) {
        if (TextUtils.isEmpty(mark)) return this;
        mEntityParams.put("mark", mark);
        return this;
    }

    public CreateTradeRequest setActivityId(String activityid) {
        if (TextUtils.isEmpty(activityid)) return this;
        mEntityParams.put("activityId", activityid);
        return this;
    }

    public CreateTradeRequest setRetryTime(int retryTime) {
        mEntityParams.put("retry_time", retryTime);
        return this;
    }

    public CreateTradeRequest setUseClubCard(int type) {
        mEntityParams.put("use_club_card", type);
        return this;
    }

    public CreateTradeRequest setBizData(String bizData) {
        mEntityParams.put("biz_data", bizData);
        return this;
    }

    public CreateTradeRequest setPayDirect() {
        mEntityParams.put("pay_direct", true);
        return this;
    }

    public CreateTradeRequest setUtmSource(String utmSource) {
        mEntityParams.put("utm_source", utmSource);
        return this;
    }

    public CreateTradeRequest setOrderSource(String orderSource) {
        mEntityParams.put("order_source", orderSource);
        return this;
    }

    public CreateTradeRequest setPayDirectType(int payDirectType) {
        if (payDirectType >= 0) {
            mEntityParams.put("pay_direct_type", payDirectType);
        }
        return this;
    }

    public CreateTradeRequest setGroupCode(String groupCode) {
        if (!TextUtils.isEmpty(groupCode)) {
            mEntityParams.put("group_code", groupCode);
        }
        return this;
    }

    public CreateTradeRequest setMyCouponBrandIds(String ids) {
        mEntityParams.put("my_coupon_brand_ids", ids);
        return this;
    }

    /**
     * 针对此笔订单店铺使用的店铺券ID
     */
    public CreateTradeRequest setMyCtcCouponShopIds(String ids) {
        if (!TextUtils.isEmpty(ids)) {
            mEntityParams.put("my_ctc_coupon_shop_ids", ids);
        }
        return this;
    }

    /**
     * 卡项确认信息
     */
    public CreateTradeRequest setMemberCardConfirm(int type) {
        mEntityParams.put("member_card_confirm", type);
        return this;
    }

    public CreateTradeRequest setCowrieDeductionAmount(int amount) {
        if (amount >= 0) {
            mEntityParams.put("cowrie_deduction_amount", amount);
        }
        return this;
    }

    public CreateTradeRequest setPresellReminderTel(String tel) {
        if (tel != null) {
            mEntityParams.put("presell_reminder_tel", tel);
        }
        return this;
    }

    public CreateTradeRequest setDepositOid(String deposit_oid) {
        if (deposit_oid != null) {
            mEntityParams.put("deposit_oid", deposit_oid);
        }
        return this;
    }

    public CreateTradeRequest setInvoice(String invoice) {
        mEntityParams.put("invoice", invoice);
        return this;
    }

    public CreateTradeRequest setParticipationGroupCode(String participationGroupCode) {
        mEntityParams.put("participation_group_code", participationGroupCode);
        return this;
    }

    public CreateTradeRequest setFightGroup(boolean isFightGroup) {
        mEntityParams.put("fight_group", isFightGroup ? 1 : 0);
        return this;
    }

    public CreateTradeRequest setBizCombineBuy(String bizCombineBuy) {
        mEntityParams.put("biz_combine_buy", bizCombineBuy);
        return this;
    }

    public CreateTradeRequest setFansCouponTraceId(long fansCouponTraceId) {
        mEntityParams.put("fans_coupon_trace_id", fansCouponTraceId);
        return this;
    }

    public CreateTradeRequest setSceneSource(String sceneSource) {
        mEntityParams.put("scene_source", sceneSource);
        return this;
    }

    /**
     * 是否用实名认证优惠券
     */
    public CreateTradeRequest setRealNameIds(String realNameIds) {
        mEntityParams.put("real_name_ids", realNameIds);
        return this;
    }

    public CreateTradeRequest setVipCardTraceId(long vipCardTraceId) {
        mEntityParams.put("vip_card_trace_id", vipCardTraceId);
        return this;
    }

    /**
     * 是否选择了会员卡
     */
    public CreateTradeRequest setIsSelectedVip(int isSelectedVip) {
        mEntityParams.put("is_selected_vip", isSelectedVip);
        return this;
    }

    /**
     * 是否使用了套餐
     *
     * @param usePackage 0，不使用，1：使用
     */
    public CreateTradeRequest setUsePackage(boolean usePackage) {
        mEntityParams.put("use_package", usePackage ? 1 : 0);
        return this;
    }

    public void putEntityParam(String key, Object value) {
        if (!TextUtils.isEmpty(key)) mEntityParams.put(key, value);
    }
}
