/*
 * Builds the parameters for the minebex.trade.create call, which is sent as a POST and read back
 * as TradeCreateResult. Each setter writes one entity parameter under a fixed snake_case key and
 * returns this, so calls can be chained. putEntityParam is the one exception and returns nothing.
 * Some setters skip the write when the value is null, empty or negative, which leaves the key
 * absent rather than blank. Every setter writes into the same mEntityParams map, so a later call
 * for a key replaces the earlier value, and setExtraParams can overwrite any key set before it.
 */
package com.valsaro.minebex.trade.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.trade.model.AdditionalInfo;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.Map;

public class CreateTradeRequest extends BaseApiRequest<TradeCreateResult> {

    /**
     * The API method name and the POST type are fixed here, so callers only add parameters, and no
     * setter changes either of them.
     */
    public CreateTradeRequest() {
        setApiMethod("minebex.trade.create");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Stores cartIds under the plural key cart_ids. setCartId further down writes a separate
     * cart_id key, and both can be present at once.
     */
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

    /**
     * balance, use_balance and cash_balance_cost are three separate keys, written by setBalance,
     * setUseBalance and setCashBalanceCost. None of these setters reads or clears the others.
     */
    public CreateTradeRequest setBalance(int balance) {
        mEntityParams.put("balance", balance);
        return this;
    }

    public CreateTradeRequest setPayment(int payment) {
        mEntityParams.put("payment", payment);
        return this;
    }

    /**
     * Serializes info with GsonUtils.toJson3 and stores the resulting JSON string. A null info
     * writes nothing, so a value from an earlier call stays in place.
     */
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

    /**
     * sign and balance_sign are independent keys, and setBalanceSign below writes only the second
     * one.
     */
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
        // A null or empty remark returns without writing, so an earlier non-empty remark is kept
        // rather than cleared.
        if (TextUtils.isEmpty(remark)) return this;
        mEntityParams.put("remark", remark);
        return this;
    }

    /**
     * 备注
     */
    public CreateTradeRequest setMark(String mark) {
        // Same empty check as setRemark, so passing "" cannot remove a mark that is already
        // stored.
        if (TextUtils.isEmpty(mark)) return this;
        mEntityParams.put("mark", mark);
        return this;
    }

    public CreateTradeRequest setActivityId(String activityid) {
        // The key is camelCase activityId, unlike the snake_case keys elsewhere, and null or empty
        // ids are skipped.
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

    /**
     * Stores the Boolean true, whereas setClearCart stores the integer 1 and the boolean setters
     * below store 1 or 0. This setter cannot write false.
     */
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
        // A negative value means "not set". For example, -1 leaves pay_direct_type out, while 0 is
        // written.
        if (payDirectType >= 0) {
            mEntityParams.put("pay_direct_type", payDirectType);
        }
        return this;
    }

    public CreateTradeRequest setGroupCode(String groupCode) {
        // Null or empty codes are skipped, so group_code appears only when a real code is given.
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
        // Empty ids are dropped here, while setMyCouponBrandIds above writes whatever it receives.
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
        // Zero is a valid amount and is written. Only negative amounts, such as -1, are dropped.
        if (amount >= 0) {
            mEntityParams.put("cowrie_deduction_amount", amount);
        }
        return this;
    }

    public CreateTradeRequest setPresellReminderTel(String tel) {
        // Only null is filtered here, so an empty string is still written, unlike the
        // TextUtils.isEmpty checks in setRemark or setGroupCode.
        if (tel != null) {
            mEntityParams.put("presell_reminder_tel", tel);
        }
        return this;
    }

    public CreateTradeRequest setDepositOid(String deposit_oid) {
        // As with setPresellReminderTel, only null is skipped, and an empty deposit_oid is still
        // stored.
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
        // The boolean is sent as an int, true as 1 and false as 0, so fight_group is always
        // written.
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

    /**
     * Covers keys that have no dedicated setter. It returns void, so it ends a setter chain. A
     * null or empty key is ignored, but a null value is still passed to put.
     */
    public void putEntityParam(String key, Object value) {
        if (!TextUtils.isEmpty(key)) mEntityParams.put(key, value);
    }

    public CreateTradeRequest setBuyNum(int buyNum) {
        mEntityParams.put("buy_num", buyNum);
        return this;
    }

    public CreateTradeRequest setCreateSource(int createSource) {
        mEntityParams.put("create_source", createSource);
        return this;
    }

    public CreateTradeRequest setAddressExtra(String addressExtra) {
        mEntityParams.put("address_extra", addressExtra);
        return this;
    }

    public CreateTradeRequest setCreatePrice(int createPrice) {
        mEntityParams.put("create_price", createPrice);
        return this;
    }

    public CreateTradeRequest setWaitCount(int waitCount) {
        mEntityParams.put("wait_count", waitCount);
        return this;
    }

    public CreateTradeRequest setChecked(int checked) {
        // Writes the key is_checked, not checked.
        mEntityParams.put("is_checked", checked);
        return this;
    }

    public CreateTradeRequest setCreateMode(int createMode) {
        mEntityParams.put("create_mode", createMode);
        return this;
    }

    public CreateTradeRequest setShareCode(String shareCode) {
        mEntityParams.put("share_code", shareCode);
        return this;
    }

    public CreateTradeRequest setShareFrom(String shareFrom) {
        mEntityParams.put("share_from", shareFrom);
        return this;
    }

    public CreateTradeRequest setCreateExtra(String createExtra) {
        mEntityParams.put("create_extra", createExtra);
        return this;
    }

    public CreateTradeRequest setCreateCode(String createCode) {
        mEntityParams.put("create_code", createCode);
        return this;
    }

    public CreateTradeRequest setCreateGroup(String createGroup) {
        mEntityParams.put("create_group", createGroup);
        return this;
    }

    public CreateTradeRequest setExtraCode(String extraCode) {
        mEntityParams.put("extra_code", extraCode);
        return this;
    }

    public CreateTradeRequest setExtraType(int extraType) {
        mEntityParams.put("extra_type", extraType);
        return this;
    }

    public CreateTradeRequest setCreateNote(String createNote) {
        mEntityParams.put("create_note", createNote);
        return this;
    }

    public CreateTradeRequest setSourceParam(String sourceParam) {
        mEntityParams.put("source_param", sourceParam);
        return this;
    }

    public CreateTradeRequest setBizCode(String bizCode) {
        mEntityParams.put("biz_code", bizCode);
        return this;
    }

    public CreateTradeRequest setSourceTag(String sourceTag) {
        mEntityParams.put("source_tag", sourceTag);
        return this;
    }

    public CreateTradeRequest setLinkId(String linkId) {
        mEntityParams.put("link_id", linkId);
        return this;
    }

    public CreateTradeRequest setLinkType(int linkType) {
        mEntityParams.put("link_type", linkType);
        return this;
    }

    public CreateTradeRequest setAppTag(String appTag) {
        mEntityParams.put("app_tag", appTag);
        return this;
    }

    public CreateTradeRequest setGiftParam(String giftParam) {
        mEntityParams.put("gift_param", giftParam);
        return this;
    }

    public CreateTradeRequest setReturnUrl(String returnUrl) {
        mEntityParams.put("return_url", returnUrl);
        return this;
    }

    public CreateTradeRequest setTradeOption(String tradeOption) {
        mEntityParams.put("trade_option", tradeOption);
        return this;
    }

    public CreateTradeRequest setPromotionCode(String promotionCode) {
        mEntityParams.put("promotion_code", promotionCode);
        return this;
    }

    public CreateTradeRequest setChannelCode(String channelCode) {
        mEntityParams.put("channel_code", channelCode);
        return this;
    }

    public CreateTradeRequest setBizFlag(int bizFlag) {
        mEntityParams.put("biz_flag", bizFlag);
        return this;
    }

    public CreateTradeRequest setBizOption(String bizOption) {
        mEntityParams.put("biz_option", bizOption);
        return this;
    }

    public CreateTradeRequest setExtraData(String extraData) {
        mEntityParams.put("extra_data", extraData);
        return this;
    }

    public CreateTradeRequest setCartId(String cartId) {
        mEntityParams.put("cart_id", cartId);
        return this;
    }

    public CreateTradeRequest setDeliveryType(String deliveryType) {
        mEntityParams.put("delivery_type", deliveryType);
        return this;
    }

    public CreateTradeRequest setAddressInfo(String addressInfo) {
        mEntityParams.put("address_info", addressInfo);
        return this;
    }

    public CreateTradeRequest setShippingInfo(String shippingInfo) {
        mEntityParams.put("shipping_info", shippingInfo);
        return this;
    }

    public CreateTradeRequest setChannelId(String channelId) {
        mEntityParams.put("channel_id", channelId);
        return this;
    }

    public CreateTradeRequest setChannelType(String channelType) {
        mEntityParams.put("channel_type", channelType);
        return this;
    }

    public CreateTradeRequest setCardInfo(String cardInfo) {
        mEntityParams.put("card_info", cardInfo);
        return this;
    }

    public CreateTradeRequest setUseBalance(int useBalance) {
        mEntityParams.put("use_balance", useBalance);
        return this;
    }

    public CreateTradeRequest setSourcePage(String sourcePage) {
        mEntityParams.put("source_page", sourcePage);
        return this;
    }

    public CreateTradeRequest setCashBalanceCost(int cashBalanceCost) {
        mEntityParams.put("cash_balance_cost", cashBalanceCost);
        return this;
    }

    public CreateTradeRequest setCoinToken(String coinToken) {
        mEntityParams.put("coin_token", coinToken);
        return this;
    }

    public CreateTradeRequest setCoinAmount(int coinAmount) {
        mEntityParams.put("coin_amount", coinAmount);
        return this;
    }

    public CreateTradeRequest setClearCart() {
        // Takes no argument and always writes 1, so calling it cannot turn the flag back off.
        mEntityParams.put("clear_cart", 1);
        return this;
    }

    public CreateTradeRequest setExtraParams(Map<String, Object> params) {
        // Copies every entry of params into the entity map, overwriting keys already set by
        // earlier setters. Call it last if its values should win, or first if the dedicated
        // setters should. A null map is ignored.
        if (params != null) {
            mEntityParams.putAll(params);
        }
        return this;
    }
}
