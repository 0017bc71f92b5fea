/*
 * Fluent builder for the trade-confirm POST call. The constructor sets the API method, POST and
 * version 2, and every method writes at most one entry into mEntityParams and returns this, so
 * calls chain. Most setters write their value unconditionally. Some skip empty strings or negative
 * or zero numbers, which leaves the key out entirely. Booleans go out as 1 or 0, and the enable
 * methods fix a value of 1.
 */
package com.valsaro.minebex.pay.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pay.model.BdConfirmResult;
import com.valsaro.minebex.pay.model.PayListModel;

import java.util.Map;

public class TradeConfirmNewRequest extends BaseApiRequest<PayListModel<BdConfirmResult>> {

    public TradeConfirmNewRequest() {
        setApiMethod("minebex.trade.confirm");
        setRequestType(NetRequest.RequestType.POST);
        // version 2 is written before any setter runs, so it is present even when the caller sets
        // nothing else.
        mEntityParams.put("version", 2);
    }

    public final TradeConfirmNewRequest setCartIds(String cartIds) {
        // Written as given, with no empty check, unlike the coupon and mark setters below.
        mEntityParams.put("cart_ids", cartIds);
        return this;
    }

    public final TradeConfirmNewRequest setMyCouponBrandIds(String myCouponBrandIds) {
        // Empty brand ids return early, so the key is left out rather than sent blank; the early
        // return still yields this for chaining.
        if (TextUtils.isEmpty(myCouponBrandIds)) {
            return this;
        }
        mEntityParams.put("my_coupon_brand_ids", myCouponBrandIds);
        return this;
    }

    public final TradeConfirmNewRequest setMyCtcCouponShopIds(String myCtcCouponShopIds) {
        if (!TextUtils.isEmpty(myCtcCouponShopIds)) {
            mEntityParams.put("my_ctc_coupon_shop_ids", myCtcCouponShopIds);
        }
        return this;
    }

    public final TradeConfirmNewRequest setMark(String mark) {
        if (!TextUtils.isEmpty(mark)) {
            mEntityParams.put("mark", mark);
        }
        return this;
    }

    public final TradeConfirmNewRequest setActivityId(String activityId) {
        // The key is spelled activityId in camel case, unlike the snake_case keys around it.
        if (!TextUtils.isEmpty(activityId)) {
            mEntityParams.put("activityId", activityId);
        }
        return this;
    }

    public final TradeConfirmNewRequest setNums(String nums) {
        mEntityParams.put("nums", nums);
        return this;
    }

    public final TradeConfirmNewRequest setCheckShipping(boolean isCheck) {
        // false is still sent as 0 rather than left out, so calling this always adds
        // check_shipping.
        mEntityParams.put("check_shipping", isCheck ? 1 : 0);
        return this;
    }

    public final TradeConfirmNewRequest enablePayDirect() {
        // Fixed at 1; pay_direct is absent unless this is called.
        mEntityParams.put("pay_direct", 1);
        return this;
    }

    public final TradeConfirmNewRequest setPayDirectType(int payDirectType) {
        // Negative types are skipped: -1 leaves pay_direct_type out, while 0 is sent as 0.
        if (payDirectType >= 0) mEntityParams.put("pay_direct_type", payDirectType);
        return this;
    }

    public final TradeConfirmNewRequest setGroupCode(String group_code) {
        // An empty or null code is not left out but falls back to "1", so group_code is always
        // present once this is called. E.g. setGroupCode(null) sends group_code=1, and
        // setGroupCode("abc") sends abc.
        if (!TextUtils.isEmpty(group_code)) {
            mEntityParams.put("group_code", group_code);
        } else {
            mEntityParams.put("group_code", "1");
        }

        return this;
    }

    public final TradeConfirmNewRequest setUsePackage(boolean usePackage) {
        mEntityParams.put("use_package", usePackage ? 1 : 0);
        return this;
    }

    /**
     * 平台券参数
     */
    public final TradeConfirmNewRequest setCouponId(String couponId) {
        // Empty coupon ids are left out, so the server receives no coupon_id key at all.
        if (!TextUtils.isEmpty(couponId)) {
            mEntityParams.put("coupon_id", couponId);
        }

        return this;
    }

    public final TradeConfirmNewRequest setAid(int aid) {
        // The int is sent as its decimal string, e.g. 42 becomes "42", whereas the other int
        // setters put the number itself.
        mEntityParams.put("aid", String.valueOf(aid));
        return this;
    }

    public final TradeConfirmNewRequest setFirstRequest(boolean isFirstRequest) {
        mEntityParams.put("is_first_request", isFirstRequest ? 1 : 0);
        return this;
    }

    public final TradeConfirmNewRequest setPhoneNum(String phone) {
        // No empty check: whatever phone value arrives is written as is.
        mEntityParams.put("phone_num", phone);
        return this;
    }

    public final TradeConfirmNewRequest setUseClubCard(int useClubCard) {
        mEntityParams.put("use_club_card", useClubCard);
        return this;
    }

    public final TradeConfirmNewRequest setPresellReminderTel(String tel) {
        mEntityParams.put("presell_reminder_tel", tel);
        return this;
    }

    public final TradeConfirmNewRequest setDepositOid(String oid) {
        mEntityParams.put("deposit_oid", oid);
        return this;
    }

    public final TradeConfirmNewRequest setInvoice(String invoice) {
        mEntityParams.put("invoice", invoice);
        return this;
    }

    public final TradeConfirmNewRequest enableBuyFansCouponScene() {
        // Fixed at 1; the scene id can't be chosen through this method.
        mEntityParams.put("buy_fans_coupon_scene_id", 1);
        return this;
    }

    public final TradeConfirmNewRequest setParticipationGroupCode(String participation_group_code) {
        mEntityParams.put("participation_group_code", participation_group_code);
        return this;
    }

    public final TradeConfirmNewRequest setFightGroup(boolean fight_group) {
        mEntityParams.put("fight_group", fight_group ? 1 : 0);
        return this;
    }

    public final TradeConfirmNewRequest setTermNumber(int termNum) {
        // Same term_num key that ProcTradeNewRequest.setTermNum writes, but here it returns this
        // for chaining.
        mEntityParams.put("term_num", termNum);
        return this;
    }

    public final TradeConfirmNewRequest setPayMethod(String payMethod) {
        // Empty methods are skipped, keeping any pay_method written earlier, e.g. by putParams.
        if (!TextUtils.isEmpty(payMethod)) {
            mEntityParams.put("pay_method", payMethod);
        }
        return this;
    }

    public final TradeConfirmNewRequest putParams(Map<String, Object> params) {
        // A null map is ignored; otherwise all entries are merged in, replacing keys already set,
        // so position in the chain decides which value wins. E.g. setPayMethod("a") followed by
        // putParams with pay_method "b" sends b, while the reverse order sends a.
        if (params != null) {
            mEntityParams.putAll(params);
        }
        return this;
    }

    public final TradeConfirmNewRequest setFansCouponTraceId(long fansCouponTraceId) {
        // The long is stored boxed, not turned into a string; setVipCardTraceId does the same.
        mEntityParams.put("fans_coupon_trace_id", fansCouponTraceId);
        return this;
    }

    public final TradeConfirmNewRequest setManmadeChooseCoupon(int isManmadeChooseCoupon) {
        // 0 leaves the key out; any other value, negatives included, is sent as given.
        if (isManmadeChooseCoupon != 0) {
            mEntityParams.put("is_manmade_choose_coupon", isManmadeChooseCoupon);
        }
        return this;
    }

    public final TradeConfirmNewRequest setSceneSource(String scene_source) {
        mEntityParams.put("scene_source", scene_source);
        return this;
    }

    public final TradeConfirmNewRequest enableProductDetailType() {
        mEntityParams.put("product_detail_type", 1);
        return this;
    }

    public final TradeConfirmNewRequest setRealNameIds(String real_name_ids) {
        mEntityParams.put("real_name_ids", real_name_ids);
        return this;
    }

    public final TradeConfirmNewRequest setVipCardTraceId(long vipCardTraceId) {
        mEntityParams.put("vip_card_trace_id", vipCardTraceId);
        return this;
    }

    /**
     * 是否选中了vip卡
     */
    public final TradeConfirmNewRequest setSelectedVip(int is_selected_vip) {
        // The raw int is sent, with no boolean-to-1/0 mapping as in setFightGroup.
        mEntityParams.put("is_selected_vip", is_selected_vip);
        return this;
    }

    public final TradeConfirmNewRequest putParam(String key, Object value) {
        // Null or empty keys return this without writing; any other key, including ones the named
        // setters own, is written directly.
        if (TextUtils.isEmpty(key)) {
            return this;
        }
        mEntityParams.put(key, value);
        return this;
    }

    public final TradeConfirmNewRequest setAddressExtra(String addressExtra) {
        mEntityParams.put("address_extra", addressExtra);
        return this;
    }

    public final TradeConfirmNewRequest setSourceTag(String sourceTag) {
        mEntityParams.put("source_tag", sourceTag);
        return this;
    }

    public final TradeConfirmNewRequest setSourceParam(String sourceParam) {
        mEntityParams.put("source_param", sourceParam);
        return this;
    }

    public final TradeConfirmNewRequest setBuyNum(int buyNum) {
        // buy_num goes out as given; zero or negative counts are not filtered here.
        mEntityParams.put("buy_num", buyNum);
        return this;
    }

    public final TradeConfirmNewRequest setChecked(int checked) {
        mEntityParams.put("is_checked", checked);
        return this;
    }

    public final TradeConfirmNewRequest setShareCode(String shareCode) {
        mEntityParams.put("share_code", shareCode);
        return this;
    }

    public final TradeConfirmNewRequest setShareFrom(String shareFrom) {
        mEntityParams.put("share_from", shareFrom);
        return this;
    }

    public final TradeConfirmNewRequest setCheckRestriction(boolean checkRestriction) {
        // true sends 1 and false sends 0; the key is written either way.
        mEntityParams.put("check_restriction", checkRestriction ? 1 : 0);
        return this;
    }

    public final TradeConfirmNewRequest setBizCode(String bizCode) {
        mEntityParams.put("biz_code", bizCode);
        return this;
    }

    public final TradeConfirmNewRequest setExtraCode(String extraCode) {
        mEntityParams.put("extra_code", extraCode);
        return this;
    }

    public final TradeConfirmNewRequest setExtraType(int extraType) {
        mEntityParams.put("extra_type", extraType);
        return this;
    }

    public final TradeConfirmNewRequest setPhoneCharged(String phoneCharged) {
        mEntityParams.put("phone_charged", phoneCharged);
        return this;
    }

    public final TradeConfirmNewRequest setGiftParam(String giftParam) {
        mEntityParams.put("gift_param", giftParam);
        return this;
    }

    public final TradeConfirmNewRequest setConfirmFlag(int confirmFlag) {
        mEntityParams.put("confirm_flag", confirmFlag);
        return this;
    }

    public final TradeConfirmNewRequest setTradeOption(String tradeOption) {
        mEntityParams.put("trade_option", tradeOption);
        return this;
    }

    public final TradeConfirmNewRequest setConfirmOption(String confirmOption) {
        mEntityParams.put("confirm_option", confirmOption);
        return this;
    }

    public final TradeConfirmNewRequest setPromotionCode(String promotionCode) {
        mEntityParams.put("promotion_code", promotionCode);
        return this;
    }

    public final TradeConfirmNewRequest setChannelCode(String channelCode) {
        mEntityParams.put("channel_code", channelCode);
        return this;
    }

    public final TradeConfirmNewRequest setBizFlag(int bizFlag) {
        mEntityParams.put("biz_flag", bizFlag);
        return this;
    }

    public final TradeConfirmNewRequest setBizOption(String bizOption) {
        mEntityParams.put("biz_option", bizOption);
        return this;
    }

    public final TradeConfirmNewRequest setExtraData(String extraData) {
        mEntityParams.put("extra_data", extraData);
        return this;
    }

    public final TradeConfirmNewRequest setCartId(String cartId) {
        mEntityParams.put("cart_id", cartId);
        return this;
    }

    public final TradeConfirmNewRequest setChannelId(String channelId) {
        mEntityParams.put("channel_id", channelId);
        return this;
    }

    public final TradeConfirmNewRequest setChannelType(String channelType) {
        mEntityParams.put("channel_type", channelType);
        return this;
    }

    public final TradeConfirmNewRequest setDeliveryType(String deliveryType) {
        mEntityParams.put("delivery_type", deliveryType);
        return this;
    }

    public final TradeConfirmNewRequest setAddressInfo(String addressInfo) {
        mEntityParams.put("address_info", addressInfo);
        return this;
    }

    public final TradeConfirmNewRequest setUseBalance(int useBalance) {
        mEntityParams.put("use_balance", useBalance);
        return this;
    }

    public final TradeConfirmNewRequest setCouponSelected(String couponSelected) {
        mEntityParams.put("coupon_selected", couponSelected);
        return this;
    }

    public final TradeConfirmNewRequest setSelfService(boolean selfService) {
        mEntityParams.put("self_service", selfService ? 1 : 0);
        return this;
    }

    public final TradeConfirmNewRequest enableReset() {
        // Fixed at 1 like enablePayDirect; no method here writes reset as 0.
        mEntityParams.put("reset", 1);
        return this;
    }

    public final TradeConfirmNewRequest setClearCart() {
        // Takes no argument despite its name and always writes clear_cart=1.
        mEntityParams.put("clear_cart", 1);
        return this;
    }
}
