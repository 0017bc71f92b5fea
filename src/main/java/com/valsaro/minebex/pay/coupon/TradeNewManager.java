/*
 * Runs one checkout's trade flow against the server: confirm the order, create or update the
 * trade, fetch the trade details again, hand payment to a channel API, then poll the trade status.
 * Every request builder reads its values from the shared tradeInfo. Every listener writes server
 * results back into tradeInfo and PayMethodStore, then reports a PayResponse through the single
 * resultCallback, with the status number naming the step. Payment depends on what earlier steps
 * stored: payTrade returns without action until createListener has set tradeId, and payWithBank
 * reads the sign, timestamp and subtype that earlier replies saved. A successful channel payment
 * starts the status poll, and destroy clears the callback and stops open requests and the timer.
 */
package com.valsaro.minebex.pay.coupon;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.common.share.util.ShareUtils;
import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.cart.utils.FragmentSelectionRegistry;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.netlibrary.ErrorTipException;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.model.BdConfirmResult;
import com.valsaro.minebex.pay.model.PayListModel;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.pay.request.ProcTradeNewRequest;
import com.valsaro.minebex.pay.request.TradeConfirmNewRequest;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.trade.model.ProcessResult;
import com.valsaro.minebex.trade.pay.PayResponse;
import com.valsaro.minebex.trade.pay.TradeInfo;
import com.valsaro.minebex.trade.payapi.BasePayApi;
import com.valsaro.minebex.trade.payapi.PayFactory;
import com.valsaro.minebex.trade.request.CreateTradeRequest;
import com.valsaro.minebex.trade.request.GetTradeStatusRequest;
import com.valsaro.minebex.trade.request.UpdTradeRequest;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PayMethodStore;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 交易管理新版：确认订单、创建/更新交易、支付及支付结果轮询
 */
public final class TradeNewManager {

    /* 是否为第一次确认订单请求 */
    public boolean isFirstConfirm = true;
    /* 调整数量 */
    public int numAdjust = 0;
    /* 默认购买数量 */
    public String defaultNum = "1";
    /* 购物车中最大的商品数量公用配置 */
    public int maxNum = ConfigManager.getInstance().getMaxProductNumber();
    /* 交易的上下文信息，pay manager的操作都是基于交易上下文进行的 */
    public TradeInfo tradeInfo = new TradeInfo();

    /**
     * Each request field holds the latest request of its kind. Every sender finishes an unfinished
     * earlier request before building a new one, so at most one request of each kind is held at a
     * time.
     */
    private TradeConfirmNewRequest confirmRequest;
    private ProcTradeNewRequest procRequest;
    private CreateTradeRequest createRequest;
    private UpdTradeRequest updRequest;
    private GetTradeStatusRequest statusRequest;
    /**
     * Replaced on each startStatusPolling call, cancelled by statusListener on a DONE reply, and
     * stopped by destroy.
     */
    private StatusPollTimer statusPollTimer;
    /* 对结果的统一回调 */
    public ResultCallback resultCallback;

    /**
     * 统一的事件回调,当前相应事件定义如下：
     * status  事件
     * 1        交易创建
     * 2        交易更新
     * 3        支付
     * 4        交易结果轮询
     * 8        获取交易信息
     * 9        余额支付
     * 10       确认订单
     * code    含义
     * 0        调用成功
     * 1        调用失败
     * 3        轮询超时
     * 4        配送受限
     * 5        服务端返回WAIT:
     * 6        海淘不清关
     * 7        海淘实名认证
     * 8        海淘实名认证提示
     * 9        官方补贴
     */
    public interface ResultCallback {
        /**
         * Called from each listener's onComplete and also directly by the pay callback, the DONE
         * poll reply and the poll timeout. Every caller checks resultCallback for null first, so a
         * null callback silently drops results.
         */
        void onResult(PayResponse response);
    }

    /**
     * Handles confirm replies (status 10). On success it refreshes the pay-method data in
     * PayMethodStore and, in direct-buy mode, rewrites tradeInfo.nums and cartIds from the
     * server's cart. A refusal flag selects code 4 or 6, and anything else gives code 1.
     */
    private com.valsaro.minebex.net.ResultCallback<PayListModel<BdConfirmResult>> confirmListener = new com.valsaro.minebex.net.ResultCallback<PayListModel<BdConfirmResult>>() {

        // One response object is created with the listener and reused by every confirm request, so
        // each reply overwrites fields rather than starting from an empty response.
        private PayResponse<BdConfirmResult> response = new PayResponse<>(10);

        @Override
        public void onSuccess(PayListModel<BdConfirmResult> result) {
            if (result.success && result.mExtendsObj != null) {

                // Counts and cart ids are taken back from the server only in direct-buy mode,
                // which is the same flag that makes requestConfirm run adjustProductNum before
                // sending.
                if (tradeInfo.payDirect) {
                    // 回填确认后的商品数量
                    StringBuilder selectNums = new StringBuilder();
                    BdConfirmResult bdConfirmResult = result.mExtendsObj;
                    // Worked example: two cart items whose products have counts 2 and 1 build
                    // "2,1,", and the trailing comma is then removed to give "2,1". The order
                    // follows the cart items first, then the products inside each item.
                    if (bdConfirmResult != null && bdConfirmResult.cart_items != null && !bdConfirmResult.cart_items.isEmpty()) {
                        for (CartItem cartItem : bdConfirmResult.cart_items) {
                            if (cartItem.mProducts != null && !cartItem.mProducts.isEmpty()) {
                                for (Product product : cartItem.mProducts) {
                                    selectNums.append(product.mNum);
                                    selectNums.append(",");
                                }
                            }
                        }
                        if (selectNums.length() > 0) {
                            selectNums.deleteCharAt(selectNums.length() - 1);
                        }
                    }
                    String numsNew = selectNums.toString();
                    // An empty string, meaning the reply had no products, leaves the previous
                    // tradeInfo.nums in place instead of clearing it.
                    if (!"".equals(numsNew)) {
                        LogUtils.d("TradeNewManager", "numsNew = " + numsNew);
                        tradeInfo.nums = numsNew;
                    }

                    // 回填购物车id
                    StringBuilder cartIds = new StringBuilder();
                    if (bdConfirmResult != null && bdConfirmResult.cart_items != null && !bdConfirmResult.cart_items.isEmpty()) {
                        for (CartItem cart : bdConfirmResult.cart_items) {
                            if (cart.mProducts != null && !cart.mProducts.isEmpty()) {
                                for (Product product : cart.mProducts) {
                                    cartIds.append(product.mCartId).append(",");
                                }
                            }
                        }
                        if (cartIds.length() > 0) {
                            cartIds.deleteCharAt(cartIds.length() - 1);
                        }
                    }
                    String cardIdsNew = cartIds.toString();
                    // The same rule applies to cart ids: a reply without products keeps the old
                    // tradeInfo.cartIds.
                    if (!TextUtils.isEmpty(cardIdsNew)) {
                        LogUtils.d("TradeNewManager", "cardIds = " + cardIdsNew);
                        tradeInfo.cartIds = cardIdsNew;
                    }
                }

                // The default method is stored even when it is null. The list, the show count and
                // the promotions are replaced only for a non-empty list, a positive count or a
                // non-null map, so earlier values survive otherwise.
                PayMethodStore.getInstance().setDefaultPayMethod(result.mExtendsObj.mDefaultPayMethod);
                if (result.mExtendsObj.mPayMethods != null && !result.mExtendsObj.mPayMethods.isEmpty()) {
                    // 此处需要打印后台回来的paymethod字段日志
                    PayMethodStore.getInstance().setPayMethods(result.mExtendsObj.mPayMethods);

                    MinebexLogger.forTag("pay_tag").log("pay tradeId:" + tradeInfo.tradeId + " PayMethods:" + result.mExtendsObj.mPayMethods.toString());
                }
                if (result.mExtendsObj.mPayMethodsShowNum > 0) {
                    PayMethodStore.getInstance().setShowNum(result.mExtendsObj.mPayMethodsShowNum);
                }
                if (result.mExtendsObj.mPayPromotions != null) {
                    PayMethodStore store = PayMethodStore.getInstance();
                    HashMap<String, String> payPromotions = result.mExtendsObj.mPayPromotions;
                    // The promotions map is written to store.payParams only while the static
                    // PayMethodStore.instance is non-null.
                    if (PayMethodStore.instance != null) {
                        store.payParams = payPromotions;
                    }
                }
                PayMethodStore.getInstance().setPayMethodsDesc(result.mExtendsObj.mPayMethodsDesc);
                response.code = 0;
                response.data = result.mExtendsObj;
                // payList keeps the whole list model, not just mExtendsObj, so the caller can read
                // the rest of the reply.
                response.payList = result;
            } else {
                // 根据返回的data标记区分不同的结果
                if (result.mExtendsObj != null && TextUtils.equals(result.mExtendsObj.data, "shipping_deny")) {
                    response.code = 4;
                    response.data = result.mExtendsObj;
                } else if (result.mExtendsObj != null && TextUtils.equals(result.mExtendsObj.data, "oversea_price_deny")) {
                    // Handle Oversea clearance
                    response.code = 6;
                    response.data = result.mExtendsObj;
                } else {
                    response.code = 1;
                    response.message = result.message;
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Errors always give code 1. The message comes from the exception only for an
            // ErrorTipException with response code 503 and non-empty text; otherwise the fixed
            // fallback text is used. The other listeners repeat this rule, each with its own
            // fallback text.
            response.code = 1;

            if (e instanceof ErrorTipException) {
                ErrorTipException eTip = (ErrorTipException) e;
                if (eTip.mResposeCode == 503 && !TextUtils.isEmpty(e.getMessage())) {
                    response.message = e.getMessage();
                    return;
                }
            }
            response.message = "获取订单信息失败,请稍后重试";
        }

        @Override
        public void onComplete() {
            // With no callback the result is dropped. A code 4 (shipping restricted) or 6
            // (overseas clearance) result clears checkRestriction and sends the confirm request
            // again, so the repeat goes out without the restriction check instead of reaching the
            // caller.
            if (resultCallback == null) {
                return;
            }
            if (response.code == 4 || response.code == 6) {
                tradeInfo.checkRestriction = false;
                requestConfirm();
            } else {
                resultCallback.onResult(response);
            }
        }

    };

    /**
     * Handles create replies (status 1). On success it stores tradeId, sign, timestamp and the
     * card suggestion in tradeInfo and sets tradeStatus to 1. A set tradeId turns later
     * createTrade calls into updates and allows payTrade to proceed.
     */
    private com.valsaro.minebex.net.ResultCallback<TradeCreateResult> createListener = new com.valsaro.minebex.net.ResultCallback<TradeCreateResult>() {

        private PayResponse<TradeCreateResult> response = new PayResponse<>(1);

        @Override
        public void onSuccess(TradeCreateResult result) {

            if (result.success) {
                tradeInfo.tradeId = result.data;
                tradeInfo.sign = result.sign;
                tradeInfo.timestamp = result.timestamp;
                tradeInfo.tradeStatus = 1;
                tradeInfo.cardSuggestion = result.mCardSuggestion;

                response.data = result;
                response.code = 0;
            } else {
                // Failure flags in result.data are checked in this order. A "WAIT:" prefix raises
                // tradeInfo.waitCount by one per reply, and createTrade sends that count on its
                // next call through setWaitCount. A flag that matches none of these gives code 1
                // with the server message.
                if (TextUtils.equals(result.data, "oversea_realname_authentication")) {
                    response.code = 7;
                    response.data = result;
                } else if (TextUtils.equals(result.data, "shipping_deny")) {
                    response.code = 4;
                    response.data = result;
                } else if (TextUtils.equals(result.data, "oversea_price_deny")) {
                    response.code = 6;
                    response.data = result;
                } else if (!TextUtils.isEmpty(result.data) && result.data.startsWith("WAIT:")) {
                    tradeInfo.waitCount++;
                    response.code = 5;
                    response.data = result;
                } else if (TextUtils.equals(result.data, "oversea_realname_notice")) {
                    //海淘实名认证提示
                    response.code = 8;
                    response.data = result;
                } else if (TextUtils.equals(result.data, "official_skip_offer_code")) {
                    //官方补贴
                    response.code = 9;
                    response.data = result;
                } else {
                    response.code = 1;
                    response.message = result.message;
                }
            }
        }

        @Override
        public void onError(Exception e) {
            response.code = 1;
            if (e instanceof ErrorTipException) {
                ErrorTipException eTip = (ErrorTipException) e;
                if (eTip.mResposeCode == 503 && !TextUtils.isEmpty(e.getMessage())) {
                    response.message = e.getMessage();
                    return;
                }
            }
            response.message = "创建订单失败";
        }

        @Override
        public void onComplete() {
            // Unlike the confirm listener, every create outcome, including codes 4 and 6, goes
            // straight to the caller with no automatic resend.
            if (resultCallback != null) {
                resultCallback.onResult(response);
            }
        }

    };

    /**
     * Handles trade-detail replies (status 8). On success it refreshes pay methods and copies
     * sign, timestamp, subtype, invite flag, pay-password flag and member phone into tradeInfo.
     * payWithBank and payZero later send that timestamp and subtype.
     */
    private com.valsaro.minebex.net.ResultCallback<PayListModel<ProcessResult>> procListener = new com.valsaro.minebex.net.ResultCallback<PayListModel<ProcessResult>>() {

        private PayResponse<ProcessResult> response = new PayResponse<>(8);

        @Override
        public void onSuccess(PayListModel<ProcessResult> result) {

            if (result.success && result.mExtendsObj != null) {

                if (result.mExtendsObj.mPayMethods != null && !result.mExtendsObj.mPayMethods.isEmpty()) {
                    // 此处需要打印后台回来的paymethod字段日志
                    MinebexLogger.forTag("pay_tag").log("again tradeId:" + tradeInfo.tradeId + " PayMethods:" + result.mExtendsObj.mPayMethods.toString());
                    PayMethodStore.getInstance().setPayMethods(result.mExtendsObj.mPayMethods);
                }
                if (result.mExtendsObj.mPayMethodsShowNum > 0) {
                    PayMethodStore.getInstance().setShowNum(result.mExtendsObj.mPayMethodsShowNum);
                }
                PayMethodStore.getInstance().setPayMethodsDesc(result.mExtendsObj.mPayMethodsDesc);
                tradeInfo.timestamp = result.mExtendsObj.timestamp;
                tradeInfo.sign = result.mExtendsObj.sign;
                tradeInfo.isInviteItem = result.mExtendsObj.mIsInviteItem;
                tradeInfo.paySubtype = result.mExtendsObj.mPaySubtype;
                tradeInfo.hasPayPassword = result.mExtendsObj.mHasPayPassword;
                tradeInfo.memberTel = result.mExtendsObj.mMemberTel;

                response.code = 0;
                response.data = result.mExtendsObj;
                response.payList = result;
            } else {
                // A failed reply without an exception shows the server message as a toast and does
                // not set response.message.
                response.code = 1;
                ShareUtils.showToast(MinebexApp.getApplication(), result.message);
            }

        }

        @Override
        public void onError(Exception e) {
            response.code = 1;

            if (e instanceof ErrorTipException) {
                ErrorTipException eTip = (ErrorTipException) e;
                if (eTip.mResposeCode == 503 && !TextUtils.isEmpty(e.getMessage())) {
                    response.message = e.getMessage();
                    return;
                }
            }
            response.message = "获取订单失败";

        }

        @Override
        public void onComplete() {
            if (resultCallback != null) {
                resultCallback.onResult(response);
            }
        }

    };

    /**
     * Handles update replies (status 2). Success only reports the result and, unlike create,
     * writes nothing back into tradeInfo.
     */
    private com.valsaro.minebex.net.ResultCallback<TradeCreateResult> updListener = new com.valsaro.minebex.net.ResultCallback<TradeCreateResult>() {

        private PayResponse<TradeCreateResult> response = new PayResponse<>(2);

        @Override
        public void onSuccess(TradeCreateResult result) {
            if (result.success) {
                response.code = 0;
                response.data = result;
            } else {
                response.code = 1;
                response.message = result.message;
            }
        }

        @Override
        public void onError(Exception e) {
            response.code = 1;

            if (e instanceof ErrorTipException) {
                ErrorTipException eTip = (ErrorTipException) e;
                if (eTip.mResposeCode == 503 && !TextUtils.isEmpty(e.getMessage())) {
                    response.message = e.getMessage();
                    return;
                }
            }
            response.message = "更新订单失败";
        }

        @Override
        public void onComplete() {
            if (resultCallback != null) {
                resultCallback.onResult(response);
            }
        }

    };

    /**
     * Handles each poll reply (status 4). Only a successful "DONE" reaches the caller; any other
     * reply is ignored and polling continues until the timer runs out.
     */
    private com.valsaro.minebex.net.ResultCallback<PayResult> statusListener = new com.valsaro.minebex.net.ResultCallback<PayResult>() {

        private PayResponse<PayResult> response = new PayResponse<>(4);

        @Override
        public void onSuccess(PayResult result) {
            LogUtils.i("TradeNewManager", result.toString());
            if (result.success && TextUtils.equals(result.data, "DONE")) {
                // Cancelling the timer here keeps onFinish from sending a timeout response after
                // the success. Setting tradeStatus to 2 makes any later payWithBank call return at
                // once.
                tradeInfo.isInviteItem = result.mIsInviteItem;
                // 交易完成停止轮询
                statusPollTimer.cancel();

                tradeInfo.tradeStatus = 2;
                response.code = 0;
                response.data = result;
                if (resultCallback != null) {
                    resultCallback.onResult(response);
                }

            }

        }

        @Override
        public void onError(Exception e) {
            // Errors are only printed, and the next tick sends a fresh status request.
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
        }

    };

    /**
     * Handles balance-payment replies (status 9). Success sets tradeStatus to 2, the same paid
     * mark that the DONE poll reply sets.
     */
    private com.valsaro.minebex.net.ResultCallback<PayResult> payBalanceListener = new com.valsaro.minebex.net.ResultCallback<PayResult>() {

        private PayResponse<PayResult> response = new PayResponse<>(9);

        @Override
        public void onSuccess(PayResult result) {
            if (result.success) {
                tradeInfo.tradeStatus = 2;
                response.code = 0;
                response.data = result;
            } else {
                response.code = 1;
                response.message = result.message;
            }
        }

        @Override
        public void onError(Exception e) {
            response.code = 1;

            if (e instanceof ErrorTipException) {
                ErrorTipException eTip = (ErrorTipException) e;
                if (eTip.mResposeCode == 503 && !TextUtils.isEmpty(e.getMessage())) {
                    response.message = e.getMessage();
                    return;
                }
            }
            response.message = "使用余额支付失败";
        }

        @Override
        public void onComplete() {
            if (resultCallback != null) {
                resultCallback.onResult(response);
            }
        }

    };

    /**
     * Receives the outcome of the channel API started by payWithBank or payZero. A reported
     * success is not treated as final: polling starts first, then a status 3, code 0 response goes
     * out, and a later DONE poll reply confirms the trade.
     */
    private BasePayApi.PayListener payCallback = new BasePayApi.PayListener() {

        @Override
        public void onPaySuccess(String out_trade_no) {
            startStatusPolling();
            PayResponse response = new PayResponse();
            response.status = 3;
            response.code = 0;
            if (resultCallback != null) {
                resultCallback.onResult(response);
            }
        }

        @Override
        public void onPayFailed(String failedMsg) {
            // A failure reports status 3 with code 1 and the channel's message, and starts no
            // polling.
            PayResponse response = new PayResponse();
            response.status = 3;
            response.code = 1;
            response.message = failedMsg;
            if (resultCallback != null) {
                resultCallback.onResult(response);
            }
        }
    };

    /**
     * Zero or negative counts are ignored and leave the previous buyNum in place.
     */
    public void setBuyNum(int num) {
        if (num <= 0) {
            return;
        }
        tradeInfo.buyNum = num;
    }

    /**
     * Builds a confirm request from the current tradeInfo, so every selection (address, coupon,
     * counts, options) must be stored there before the call. confirmListener also calls this
     * method again after a shipping or clearance refusal.
     */
    public void requestConfirm() {
        if (confirmRequest != null && !confirmRequest.isFinished) {
            confirmRequest.finish();
        }

        confirmRequest = new TradeConfirmNewRequest();
        // Only the first call on this manager is flagged as first. Every later call, including the
        // automatic resend after a refusal, sends false.
        if (isFirstConfirm) {
            confirmRequest.setFirstRequest(true);
            isFirstConfirm = false;
        } else {
            confirmRequest.setFirstRequest(false);
        }
        // adjustProductNum runs before setNums below, so this request sends the adjusted count.
        if (tradeInfo.payDirect) {
            confirmRequest.enablePayDirect();
            adjustProductNum();
        }
        confirmRequest.setRequestListener(confirmListener);
        confirmRequest.setCartIds(tradeInfo.cartIds);
        confirmRequest.setAid(tradeInfo.addressId);
        confirmRequest.setAddressExtra(tradeInfo.addressExtra);
        confirmRequest.setNums(tradeInfo.nums);
        confirmRequest.setSourceTag(tradeInfo.sourceTag);
        confirmRequest.setSourceParam(tradeInfo.sourceParam);
        confirmRequest.setBuyNum(tradeInfo.buyNum);
        confirmRequest.setSourceTag(tradeInfo.sourceTag);
        confirmRequest.setChecked(tradeInfo.isChecked ? 1 : 0);
        confirmRequest.setTermNumber(tradeInfo.termNum);
        // The numeric payMethod is sent as its name through PAY_METHOD_NAMES. A code missing from
        // the map gives null.
        confirmRequest.setPayMethod(PAY_METHOD_NAMES.get(tradeInfo.payMethod));

        // Extra confirm parameters are copied key by key. processTrade copies the same map into
        // its own request.
        if (tradeInfo.confirmParams != null) {
            for (Map.Entry<String, String> entry : tradeInfo.confirmParams.entrySet()) {
                confirmRequest.putParam(entry.getKey(), entry.getValue());
            }
        }

        if (tradeInfo.shareCode != null) {
            confirmRequest.setShareCode(tradeInfo.shareCode);
        }
        if (tradeInfo.shareFrom != null) {
            confirmRequest.setShareFrom(tradeInfo.shareFrom);
        }

        confirmRequest.setCheckRestriction(tradeInfo.checkRestriction);
        if (!TextUtils.isEmpty(tradeInfo.bizCode)) {
            confirmRequest.setBizCode(tradeInfo.bizCode);
        }

        if (tradeInfo.additionalParams != null) {
            confirmRequest.setPayDirectType(tradeInfo.additionalParams.payDirectType);
            if (!TextUtils.isEmpty(tradeInfo.additionalParams.groupCode)) {
                confirmRequest.setGroupCode(tradeInfo.additionalParams.groupCode);
            }
        }
        if (!TextUtils.isEmpty(tradeInfo.extraCode)) {
            confirmRequest.setExtraCode(tradeInfo.extraCode);
            confirmRequest.setExtraType(tradeInfo.extraType);
        }
        if (tradeInfo.additionalInfo != null && !TextUtils.isEmpty(tradeInfo.additionalInfo.phone_charged)) {
            confirmRequest.setPhoneCharged(tradeInfo.additionalInfo.phone_charged);
        }
        if (!TextUtils.isEmpty(tradeInfo.giftParam)) {
            confirmRequest.setGiftParam(tradeInfo.giftParam);
        }

        confirmRequest.setConfirmFlag(tradeInfo.confirmFlag);
        confirmRequest.setTradeOption(tradeInfo.tradeOption);
        confirmRequest.setConfirmOption(tradeInfo.confirmOption);

        if (!TextUtils.isEmpty(tradeInfo.promotionCode)) {
            confirmRequest.setPromotionCode(tradeInfo.promotionCode);
        }
        if (tradeInfo.resetFlag) {
            confirmRequest.enableReset();
        }
        if (!TextUtils.isEmpty(tradeInfo.channelCode)) {
            confirmRequest.setChannelCode(tradeInfo.channelCode);
        }

        confirmRequest.setBizFlag(tradeInfo.bizFlag);
        confirmRequest.setBizOption(tradeInfo.bizOption);
        confirmRequest.setExtraData(tradeInfo.extraData);
        // 结算页上的选择：优惠券、收货人、会员卡、包装、尾款提醒手机号等
        confirmRequest.setCouponId(tradeInfo.couponSerialNumber);
        confirmRequest.setManmadeChooseCoupon(tradeInfo.couponState);
        confirmRequest.setMyCouponBrandIds(tradeInfo.couponBrandIds);
        confirmRequest.setMyCtcCouponShopIds(tradeInfo.ctcCouponShopIds);
        confirmRequest.setMark(tradeInfo.mark);
        confirmRequest.setActivityId(tradeInfo.activityId);
        confirmRequest.setCheckShipping(tradeInfo.checkShipping);
        confirmRequest.setParticipationGroupCode(tradeInfo.participationGroupCode);
        confirmRequest.setFightGroup(tradeInfo.isFightGroup);
        confirmRequest.setUseClubCard(tradeInfo.useClubCard ? 1 : 0);
        confirmRequest.setUsePackage(tradeInfo.useOtherPackage);
        confirmRequest.setDepositOid(tradeInfo.depositOid);
        confirmRequest.setPresellReminderTel(tradeInfo.payTypeName);
        confirmRequest.setInvoice(tradeInfo.pendingPayParam);
        confirmRequest.setSceneSource(tradeInfo.sceneSource);
        confirmRequest.setFansCouponTraceId(tradeInfo.fansCouponTraceId);
        confirmRequest.setVipCardTraceId(tradeInfo.vipCardTraceId);
        confirmRequest.setSelectedVip(tradeInfo.isSelectedVip);
        confirmRequest.setRealNameIds(tradeInfo.buyerIds);
        confirmRequest.setRequestListener(confirmListener);
        // The built request is handed to ApiBlockChecker.checkBlocked, which is the last step of
        // every request method in this class.
        ApiBlockChecker.checkBlocked(confirmRequest);
    }

    /**
     * Applies one pending step from numAdjust to nums when nums holds a single item. A step of 1
     * lowers the count but not below 1, and a step of 2 raises it but not past maxNum. Example:
     * "3" with step 1 becomes "2", and "3" with step 2 and maxNum 3 stays "3". With several items,
     * such as "2,1", nothing changes and numAdjust keeps its value.
     */
    private void adjustProductNum() {
        // 只有一个商品时按numAdjust增减数量
        String[] selectArray = tradeInfo.nums.split(",");
        if (selectArray != null && selectArray.length == 1) {
            int num = 0;
            try {
                // A non-numeric count ends the method early, leaving both nums and numAdjust
                // unchanged.
                num = Integer.parseInt(selectArray[0]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }

            if (numAdjust == 1 && num > 1) {
                num--;
            } else if (numAdjust == 2 && num < maxNum) {
                num++;
            }
            tradeInfo.nums = String.valueOf(num);
            // Resetting the step makes it apply once only, so a later confirm without a new step
            // sends the count unchanged.
            numAdjust = 0;
        }
    }

    /**
     * Returns at once unless tradeInfo.timestamp is 0; in that case it renders the current stack
     * into a string. Any Throwable is swallowed so that createTrade always continues.
     */
    private void logEmptyTimestamp() {
        try {
            if (tradeInfo.timestamp != 0)
                return;
            Throwable t = new Throwable();
            StringWriter out = new StringWriter();
            t.printStackTrace(new PrintWriter(out));
        } catch (Throwable e) {
        }

    }

    // 已有交易id时改为更新交易
    public void createTrade() {
        if (!TextUtils.isEmpty(tradeInfo.tradeId)) {
            LogUtils.e("TradeNewManager", "create trade, but trade id is aready exist!" + tradeInfo.tradeId);
            updateTrade();
            return;
        }
        // Reached only when no tradeId is set yet. The request sends whatever sign, timestamp and
        // waitCount tradeInfo holds at this point.
        if (createRequest != null && !createRequest.isFinished) {
            createRequest.finish();
        }

        createRequest = new CreateTradeRequest();
        createRequest.setCartIds(tradeInfo.cartIds);
        createRequest.setNums(tradeInfo.nums);
        createRequest.setBuyNum(tradeInfo.buyNum).setCreateSource(tradeInfo.createSource).setAid(tradeInfo.addressId)
                .setAddressExtra(tradeInfo.addressExtra).setBankId(PAY_METHOD_NAMES.get(tradeInfo.payMethod)).setPayment(tradeInfo.payment).setCreatePrice(tradeInfo.createPrice)
                .setAdditionalInfo(tradeInfo.additionalInfo).setTs(tradeInfo.timestamp).setSign(tradeInfo.sign).setWaitCount(tradeInfo.waitCount).setChecked(tradeInfo.isChecked ? 1 : 0)
                .setCreateMode(tradeInfo.createMode).setShareCode(tradeInfo.shareCode).setShareFrom(tradeInfo.shareFrom).setCreateExtra(tradeInfo.createExtra);

        if (!TextUtils.isEmpty(tradeInfo.createCode)) {
            createRequest.setCreateCode(tradeInfo.createCode);
        }
        if (!TextUtils.isEmpty(tradeInfo.createGroup)) {
            createRequest.setCreateGroup(tradeInfo.createGroup);
        }
        logEmptyTimestamp();
        if (tradeInfo.additionalParams != null) {
            createRequest.setPayDirectType(tradeInfo.additionalParams.payDirectType);
            createRequest.setGroupCode(tradeInfo.additionalParams.groupCode);
        }
        if (tradeInfo.payDirect) {
            createRequest.setPayDirect();
        }
        if (!TextUtils.isEmpty(tradeInfo.extraCode)) {
            createRequest.setExtraCode(tradeInfo.extraCode);
            createRequest.setExtraType(tradeInfo.extraType);
        }
        if (!TextUtils.isEmpty(tradeInfo.createNote)) {
            createRequest.setCreateNote(tradeInfo.createNote);
        }
        createRequest.setSourceParam(tradeInfo.sourceParam);
        if (!TextUtils.isEmpty(tradeInfo.bizCode)) {
            createRequest.setBizCode(tradeInfo.bizCode);
        }

        if (!TextUtils.isEmpty(tradeInfo.sourceTag)) {
            createRequest.setSourceTag(tradeInfo.sourceTag);
        }

        if (tradeInfo.tradeParams != null) {
            for (Map.Entry<String, String> entry : tradeInfo.tradeParams.entrySet()) {
                createRequest.putEntityParam(entry.getKey(), entry.getValue());
            }
        }

        // A link is sent only when linkType is non-zero and linkId is non-empty; either one alone
        // is dropped.
        if (tradeInfo.linkType != 0 && !TextUtils.isEmpty(tradeInfo.linkId)) {
            createRequest.setLinkId(tradeInfo.linkId).setLinkType(tradeInfo.linkType);
        }

        String appTag = MinebexApp.appTag;
        if (!TextUtils.isEmpty(appTag)) {
            createRequest.setAppTag(appTag);
        }

        if (!TextUtils.isEmpty(tradeInfo.giftParam)) {
            createRequest.setGiftParam(tradeInfo.giftParam);
        }

        if (!TextUtils.isEmpty(tradeInfo.returnUrl)) {
            createRequest.setReturnUrl(tradeInfo.returnUrl);
        }
        createRequest.setTradeOption(tradeInfo.tradeOption);

        if (!TextUtils.isEmpty(tradeInfo.promotionCode)) {
            createRequest.setPromotionCode(tradeInfo.promotionCode);
        }

        if (!TextUtils.isEmpty(tradeInfo.channelCode)) {
            createRequest.setChannelCode(tradeInfo.channelCode);
        }

        createRequest.setBizFlag(tradeInfo.bizFlag);
        createRequest.setBizOption(tradeInfo.bizOption);
        createRequest.setExtraData(tradeInfo.extraData);
        // 确认订单返回及结算页上的选择
        createRequest.setCouponId(tradeInfo.couponId);
        createRequest.setMyCouponBrandIds(tradeInfo.couponBrandIds);
        createRequest.setMyCtcCouponShopIds(tradeInfo.ctcCouponShopIds);
        createRequest.setRemark(tradeInfo.productMessages);
        createRequest.setMark(tradeInfo.mark);
        createRequest.setActivityId(tradeInfo.activityId);
        createRequest.setUseClubCard(tradeInfo.useClubCard ? 1 : 0);
        createRequest.setUsePackage(tradeInfo.useOtherPackage);
        createRequest.setBizData(tradeInfo.bizData);
        createRequest.setBizCombineBuy(tradeInfo.bizCombineBuy);
        createRequest.setCowrieDeductionAmount(tradeInfo.usedBeiBiDeductionAmount);
        createRequest.setPresellReminderTel(tradeInfo.payTypeName);
        createRequest.setInvoice(tradeInfo.pendingPayParam);
        createRequest.setDepositOid(tradeInfo.depositOid);
        createRequest.setParticipationGroupCode(tradeInfo.participationGroupCode);
        createRequest.setFightGroup(tradeInfo.isFightGroup);
        createRequest.setFansCouponTraceId(tradeInfo.fansCouponTraceId);
        createRequest.setSceneSource(tradeInfo.sceneSource);
        createRequest.setRealNameIds(tradeInfo.realBuyerIdsSelected);
        createRequest.setVipCardTraceId(tradeInfo.vipCardTraceId);
        createRequest.setIsSelectedVip(tradeInfo.isSelectedVip);

        createRequest.setRequestListener(createListener);
        ApiBlockChecker.checkBlocked(createRequest);
        // selectAll runs after every real create, but not when createTrade turns into an update.
        FragmentSelectionRegistry.Instance.getInstance().selectAll();
    }

    /**
     * Fetches the details of the current tradeId again, sending its pay method and term number.
     * The isNeedPrice argument is passed through as the request's pay-fail flag.
     */
    public void processTrade(boolean isNeedPrice) {
        if (procRequest != null && !procRequest.isFinished) {
            procRequest.finish();
        }

        procRequest = new ProcTradeNewRequest();
        procRequest.setRequestListener(procListener);
        procRequest.setTid(tradeInfo.tradeId);
        procRequest.setPayMethod(PAY_METHOD_NAMES.get(tradeInfo.payMethod));
        procRequest.setPayFail(isNeedPrice);
        procRequest.setTermNum(tradeInfo.termNum);
        if (tradeInfo.confirmParams != null) {
            for (Map.Entry<String, String> entry : tradeInfo.confirmParams.entrySet()) {
                procRequest.putParam(entry.getKey(), entry.getValue());
            }
        }

        ApiBlockChecker.checkBlocked(procRequest);

    }

    /**
     * Called only from createTrade once a tradeId exists. It fills the entity parameter map by key
     * instead of using typed setters.
     */
    private void updateTrade() {
        if (updRequest != null && !updRequest.isFinished) {
            updRequest.finish();
        }

        updRequest = new UpdTradeRequest();

        updRequest.mEntityParams.put("tid", tradeInfo.tradeId);
        updRequest.mEntityParams.put("ts", tradeInfo.timestamp);
        updRequest.mEntityParams.put("sign", tradeInfo.sign);
        updRequest.mEntityParams.put("bank_id", PAY_METHOD_NAMES.get(tradeInfo.payMethod));
        // The order of puts decides which value wins. A tradeParams entry with a non-empty key
        // replaces tid, ts, sign or bank_id, which are put earlier. payment and term_num are put
        // afterwards, so they override any entries with the same names.
        if (tradeInfo.tradeParams != null) {
            for (Map.Entry<String, String> entry : tradeInfo.tradeParams.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    updRequest.mEntityParams.put(entry.getKey(), entry.getValue());
                }
            }
        }

        updRequest.mEntityParams.put("payment", tradeInfo.payment);

        updRequest.setRequestListener(updListener);
        updRequest.mEntityParams.put("term_num", tradeInfo.termNum);
        ApiBlockChecker.checkBlocked(updRequest);

    }

    /**
     * Needs a tradeId and a non-negative payment; otherwise it logs and returns without calling
     * back. The analytics event is sent only for a PayNewActivity, and tradeParams are merged in
     * after the fixed keys, so entries with the same names replace those keys.
     */
    public void payTrade(Activity activity) {
        if (TextUtils.isEmpty(tradeInfo.tradeId) || tradeInfo.payment < 0) {
            LogUtils.d("TradeNewManager", "pay trade failed, tradeId is Empty");
            return;
        }
        if (activity != null && activity instanceof PayNewActivity) {
            Map<String, Object> data = new HashMap<>();
            data.put("tradeId", tradeInfo.tradeId);
            data.put("price", tradeInfo.payment);
            data.put("payBank", tradeInfo.payMethod);
            if (tradeInfo.tradeParams != null) {
                data.putAll(tradeInfo.tradeParams);
            }
            if (PageSessionManager.getInstance().currentPage != null) {
                data.put("router", PageSessionManager.getInstance().currentPage.router);
            }
            AnalyseManager2.getTracker().onEventWithParams("pay_trade", data);
        }
        // The branch tests realPayment, not payment: only a realPayment of exactly 0 takes the
        // zero-amount path.
        if (tradeInfo.realPayment == 0) {
            // 使用0元支付的情况,调用beibei的支付接口
            payZero(activity);
        } else {
            payWithBank(activity);
        }
    }

    private void payWithBank(Activity activity) {
        // Returns without a callback once tradeStatus is 2, so a trade already marked paid starts
        // no new channel payment.
        if (tradeInfo.tradeStatus == 2) {
            return;
        }
        Map<String, String> payParams = new HashMap<>();
        payParams.put("out_trade_no", tradeInfo.tradeId);

        int qty = 1;

        String subj = "好物-买母婴上好物";
        // qty is fixed at 1, so the body always reports a single order.
        String body = String.format("支付共%d笔订单", qty);
        payParams.put("subject", subj);
        payParams.put("body", body);

        // The subtype is "CB" unless procListener stored a non-empty paySubtype.
        String paySubtype = "CB";
        if (!TextUtils.isEmpty(tradeInfo.paySubtype)) {
            paySubtype = tradeInfo.paySubtype;
        }
        payParams.put("sub_type", paySubtype);
        payParams.put("total_fee", String.valueOf(tradeInfo.realPayment));
        payParams.put("ts", String.valueOf(tradeInfo.timestamp));
        // The expiry is createTime plus the configured pay duration, added as plain numbers: for
        // example, 1000 plus 900 gives "1900".
        payParams.put("expired_time",
                String.valueOf(tradeInfo.createTime + ConfigManager.getInstance().getPayDuration()));
        payParams.put("pay_request_params", GsonUtils.toJson3(tradeInfo.payRequestParams));
        // 设置token
        if (!TextUtils.isEmpty(tradeInfo.token)) {
            payParams.put("token", tradeInfo.token);
        }
        BasePayApi payApi = null;
        // Each payMethod code picks a channel API from PayFactory and adds its own keys. Codes 4
        // and 5 share the API for 4 and differ only in bank_type. Any code not listed leaves
        // payApi null, so no payment starts and no callback fires.
        switch (tradeInfo.payMethod) {
            case 2:
                payApi = PayFactory.getPayApi(2);
                payParams.put("pay_method", "alipay");
                payParams.put("source", "app");
                break;
            case 3:
                payApi = PayFactory.getPayApi(3);
                payParams.put("pay_method", "weixin");
                payParams.put("source", "app");
                break;
            case 4:
                payApi = PayFactory.getPayApi(4);
                payParams.put("bank_type", "0");
                break;
            case 5:
                payApi = PayFactory.getPayApi(4);
                // bank_type is left out when tradeInfo.bankType is null.
                if (tradeInfo.bankType != null) {
                    payParams.put("bank_type", tradeInfo.bankType.mBankType);
                }
                break;
            case 6:
                payApi = PayFactory.getPayApi(6);
                break;
            case 7:
                payApi = PayFactory.getPayApi(7);
                break;
            case 8:
                payApi = PayFactory.getPayApi(8);
                break;
            case 11:
                payApi = PayFactory.getPayApi(11);
                payParams.put("pay_method", "bdpay");
                payParams.put("term_num", "" + tradeInfo.termNum);
                payParams.put("bd_coupon_id", "" + tradeInfo.bdCouponId);
                payParams.put("source", "app");
                break;
            case 10:
                payApi = PayFactory.getPayApi(10);
                payParams.put("pay_method", "huabei");
                payParams.put("source", "app");
                break;
            case 13:
                payApi = PayFactory.getPayApi(13);
                payParams.put("pay_method", "beihua");
                payParams.put("source", "app");
                break;
            default:
                break;
        }
        if (payApi != null) {
            payApi.setListener(payCallback);
            payApi.doPay(activity, payParams);
        }
    }

    /**
     * Runs when realPayment is 0. It always uses the API for 9, sends total_fee "0" without an
     * expiry time, and reports through the same payCallback as bank payments.
     */
    private void payZero(Activity activity) {

        Map<String, String> payParams = new HashMap<>();
        payParams.put("pay_method", "minebex");
        payParams.put("source", "app");
        payParams.put("out_trade_no", tradeInfo.tradeId);

        String paySubtype = "CB";
        if (!TextUtils.isEmpty(tradeInfo.paySubtype)) {
            paySubtype = tradeInfo.paySubtype;
        }
        payParams.put("sub_type", paySubtype);
        payParams.put("total_fee", String.valueOf(0));
        payParams.put("ts", String.valueOf(tradeInfo.timestamp));
        payParams.put("pay_request_params", GsonUtils.toJson3(tradeInfo.payRequestParams));
        if (!TextUtils.isEmpty(tradeInfo.token)) {
            payParams.put("token", tradeInfo.token);
        }

        BasePayApi payApi = PayFactory.getPayApi(9);
        if (payApi != null) {
            payApi.setListener(payCallback);
            payApi.doPay(activity, payParams);

        }
    }

    /**
     * Stops any running timer, together with its open status request, before starting a new one,
     * so only one poll loop runs per manager.
     */
    public void startStatusPolling() {
        if (statusPollTimer != null) {
            statusPollTimer.stopPolling();
        }
        // 最长轮询60秒，每10秒查询一次
        statusPollTimer = new StatusPollTimer(60000L, 10000L);
        // CountDownTimer calls onTick right after start, so the first status query goes out at
        // once rather than after the first interval.
        statusPollTimer.start();
    }

    /**
     * On each tick it replaces the status request with a new one for the current tradeId. If the
     * countdown ends without a DONE reply, it reports a timeout.
     */
    final class StatusPollTimer extends CountDownTimer {

        // 持有外部trademanager引用
        private TradeNewManager outer;

        /**
         * The outer reference is the same object as TradeNewManager.this; the methods below read
         * and replace its statusRequest through it.
         */
        public StatusPollTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            outer = TradeNewManager.this;
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Any query still open from the previous tick is finished first, so each tick holds
            // only one open status request.
            if (outer.statusRequest != null && !outer.statusRequest.isFinished) {
                outer.statusRequest.finish();
            }

            outer.statusRequest = new GetTradeStatusRequest();
            outer.statusRequest.setTid(outer.tradeInfo.tradeId);
            // statusType is sent only when it is non-zero.
            if (outer.tradeInfo.statusType != 0) {
                outer.statusRequest.setStatusType(outer.tradeInfo.statusType);
            }
            outer.statusRequest.setRequestListener(outer.statusListener);
            ApiBlockChecker.checkBlocked(outer.statusRequest);
        }

        @Override
        public void onFinish() {

            if (outer.statusRequest != null && !outer.statusRequest.isFinished) {
                outer.statusRequest.finish();
                outer.statusRequest = null;
            }

            // The timeout reports status 4 with code 3 and a fixed message; tradeStatus is left as
            // it was.
            PayResponse response = new PayResponse(4);
            response.code = 3;
            response.message = "支付超时";
            if (outer.resultCallback != null) {
                outer.resultCallback.onResult(response);
            }

        }

        /**
         * Unlike onFinish, this sends no response: it finishes the open query and cancels the
         * countdown.
         */
        public void stopPolling() {
            if (outer.statusRequest != null && !outer.statusRequest.isFinished) {
                outer.statusRequest.finish();
                outer.statusRequest = null;
            }
            this.cancel();
        }

    }

    /**
     * The callback is cleared first, so listeners that complete afterwards drop their results.
     * Open requests are finished and the poll timer is stopped, while tradeInfo and the flags keep
     * their values.
     */
    public void destroy() {
        resultCallback = null;

        if (confirmRequest != null && !confirmRequest.isFinished) {
            confirmRequest.finish();
        }

        if (procRequest != null && !procRequest.isFinished) {
            procRequest.finish();
            procRequest = null;
        }
        if (createRequest != null && !createRequest.isFinished) {
            createRequest.finish();
            createRequest = null;
        }
        if (updRequest != null && !updRequest.isFinished) {
            updRequest.finish();
            updRequest = null;
        }
        if (statusPollTimer != null) {
            statusPollTimer.stopPolling();
            statusPollTimer = null;
        }
    }

    /**
     * Maps the numeric payMethod codes to the names sent as pay_method, bank_id or bank_id-style
     * fields by the confirm, create, process and update requests. Codes 2, 6 and 7 all send
     * "alipay", and codes 4 and 5 both send "tenpay".
     */
    public static Map<Integer, String> PAY_METHOD_NAMES;

    static {
        PAY_METHOD_NAMES = new HashMap<>();
        PAY_METHOD_NAMES.put(2, "alipay");
        PAY_METHOD_NAMES.put(3, "weixin");
        PAY_METHOD_NAMES.put(4, "tenpay");
        PAY_METHOD_NAMES.put(5, "tenpay");
        PAY_METHOD_NAMES.put(6, "alipay");
        PAY_METHOD_NAMES.put(7, "alipay");
        PAY_METHOD_NAMES.put(8, "weixin_daifu");
        PAY_METHOD_NAMES.put(11, "bdpay");
        PAY_METHOD_NAMES.put(10, "huabei");
        PAY_METHOD_NAMES.put(13, "beihua");
    }
}
