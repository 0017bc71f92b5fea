/*
 * Runs a bundle purchase inside a payment dialog. It loads the bundle options and picks one. It
 * then adds that item to the cart through a routed action URI and confirms the order, which fills
 * tradeInfo and the item cells. Next it creates a trade, starts the payment API that matches the
 * chosen pay type, and polls the trade status on a countdown timer until the server reports DONE
 * or time runs out. Each step starts the next from its success callback, and all steps share the
 * tradeInfo, couponDto and selectedCoupon state. Each request field is finished before a new
 * request replaces it, and every callback that touches the view first checks that the view and its
 * activity are still present.
 */
package com.valsaro.minebex.trade.request;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.cart.utils.FragmentSelectionRegistry;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.service.Renderer;
import com.valsaro.minebex.hbhotplugui.core.Converter;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.coupon.TradeNewManager;
import com.valsaro.minebex.pay.hotplugui.service.CellService;
import com.valsaro.minebex.pay.hotplugui.service.PayListConverter;
import com.valsaro.minebex.pay.model.BdConfirmResult;
import com.valsaro.minebex.pay.model.NewCustomerCouponDTO;
import com.valsaro.minebex.pay.model.PayListModel;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.pay.request.NewCustomerCouponRequest;
import com.valsaro.minebex.pay.request.TradeConfirmNewRequest;
import com.valsaro.minebex.receiver.AlarmReceiver;
import com.valsaro.minebex.trade.event.NewCounponTradeSuccess;
import com.valsaro.minebex.trade.model.CartResultDTO;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.trade.pay.PayResponse;
import com.valsaro.minebex.trade.pay.TradeInfo;
import com.valsaro.minebex.trade.payapi.BasePayApi;
import com.valsaro.minebex.trade.payapi.PayFactory;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PayMethodStore;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.alarm.AlarmUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.model.BdCoupon;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the state for one dialog session; the hosting view is the only way back to the UI, and
 * getActivity2() returning null is treated as "page gone".
 */
public final class TradePayManager {

    /**
     * Filled from each confirm response: usable coupons first, then the not-applicable ones with
     * status set to 3.
     */
    public ArrayList<BdCoupon> coupons;
    public TradePayView view;
    /**
     * Set only when an add-to-cart succeeds; a failed add leaves the previous value.
     */
    CartResultDTO cartResult;
    /**
     * Middle cells of the last successful confirm, passed through CellService.processCells when
     * the renderer service is present.
     */
    public List<ItemCell> itemCells;
    /**
     * 是否是第一次加载
     */
    boolean firstLoad = true;
    /**
     * 当前使用的优惠组合的索引
     */
    int couponIndex = 0;
    /**
     * Assigned only when the loaded list is non-empty, so an empty reload keeps the earlier data;
     * selectCoupon and createTrade both read it.
     */
    NewCustomerCouponDTO couponDto;
    public NewCustomerCouponRequest couponRequest;
    /**
     * Entry of couponDto.couponInfo at couponIndex; createTrade reads its skuId for tracking, so a
     * coupon must be selected before a trade is created.
     */
    private NewCustomerCouponDTO.CouponInfoDTO selectedCoupon;
    public TradeConfirmNewRequest confirmRequest;
    /**
     * String form of the create-trade timestamp, sent as "ts" when payment starts.
     */
    String tradeTimestamp;

    public CreateTradeRequest createRequest;

    /**
     * Source of the Renderer service that decides whether confirm cells are post-processed.
     */
    HotPlugComponent hotplugManager;
    public GetTradeStatusRequest statusRequest;
    /**
     * Replaced on every successful payment callback after the previous timer is cancelled, so only
     * one poll cycle runs.
     */
    public StatusPollTimer statusTimer;

    /**
     * Shared accumulator: add-to-cart writes the cart fields, confirm writes prices, sign and
     * coupon ids, createTrade writes the trade id and time, and a DONE status sets tradeStatus to
     * 2.
     */
    public TradeInfo tradeInfo = new TradeInfo();

    /**
     * Nothing is requested here; requestCouponList starts the flow.
     */
    public TradePayManager(TradePayView view, HotPlugComponent component) {
        this.view = view;
        hotplugManager = component;
    }

    /**
     * 请求可用的优惠组合
     */
    public void requestCouponList() {
        // While an earlier list request is unfinished, new calls return at once instead of
        // stacking, so repeated retries after a failed payment send a single request.
        if (couponRequest != null && !couponRequest.isFinish()) {
            return;
        }
        couponRequest = new NewCustomerCouponRequest();
        couponRequest.setRequestListener(new SimpleListener<NewCustomerCouponDTO>() {
            @Override
            public void onSuccess(NewCustomerCouponDTO data) {
                // The response can arrive after the dialog has closed; without a view there is
                // nothing to show or select.
                if (view == null || view.getActivity2() == null) {
                    return;
                }
                // The view receives the data before the empty check, so an empty list is still
                // shown just before the dialog closes.
                view.showCouponList(data, couponIndex);

                if (data.couponInfo == null || data.couponInfo.size() == 0) {
                    view.dismiss();
                    return;
                }

                // 查询成功, 则立即按照当前索引选择优惠组合
                couponDto = data;
                // Reuses the stored index, so a reload after a failed payment keeps the user's
                // earlier choice; the first load uses 0.
                selectCoupon(couponIndex);
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // Every request in this class is passed to ApiBlockChecker.checkBlocked after its listener
        // is attached.
        ApiBlockChecker.checkBlocked(couponRequest);
    }

    /**
     * Indexes above 1 and calls made before a list has loaded are ignored; for example, index 2
     * returns with couponIndex and the cart unchanged.
     */
    public void selectCoupon(int index) {
        if (view == null || view.getActivity2() == null || index > 1 || couponDto == null) {
            return;
        }
        couponIndex = index;
        selectedCoupon = couponDto.couponInfo.get(index);
        BeidianUtils.trackClickEvent("e_name", "点击贝币套餐_支付弹窗_套餐选择", "iid", couponDto.iid,
                "sku_id", selectedCoupon.skuId);

        view.showSelectedCoupon(selectedCoupon);

        // Adding to the cart starts the confirm request, so each selection re-prices the order.
        addCouponToCart();

        // The first pass only sets step 0; later selections show a loading dialog, which the
        // confirm's onComplete dismisses together with setting step 4.
        if (firstLoad) {
            view.setStep(0);
        } else {
            view.getActivity2().showLoadingDialog();
        }
    }

    /**
     * 将选中的套餐商品加入购物车
     */
    private void addCouponToCart() {
        // mCouponInfoV2, when present, takes priority over the selected entry. Otherwise the URI
        // uses the selected skuId and the list's iid; e.g. skuId 123, iid 45 gives
        // "...request_add_cart?skuId=123&iid=45&num=1&payDirect=true&payDirectType=11&purchaseType=1&isCheck=true".
        StringBuilder uri = new StringBuilder();
        if (couponDto != null && couponDto.mCouponInfoV2 != null) {
            uri.append("beibeiaction://minebex/request_add_cart?skuId=").append(couponDto.mCouponInfoV2.skuId)
                    .append("&iid=").append(couponDto.mCouponInfoV2.iid)
                    .append("&num=1").append("&payDirect=true").append("&payDirectType=11")
                    .append("&purchaseType=1").append("&isCheck=true");
        } else {
            // Reached only through selectCoupon, which has already checked couponDto and set
            // selectedCoupon.
            uri.append("beibeiaction://minebex/request_add_cart?skuId=").append(selectedCoupon.skuId)
                    .append("&iid=").append(couponDto.iid)
                    .append("&num=1").append("&payDirect=true").append("&payDirectType=11")
                    .append("&purchaseType=1").append("&isCheck=true");
        }
        // The route answers with a JSON string; a non-string value or a failed parse returns
        // without closing the dialog.
        UriRouter.route(uri.toString(), new ActionCallback() {
            @Override
            public void onSuccess(Object data) {
                if (view == null || view.getActivity2() == null || data == null || !(data instanceof String)) {
                    return;
                }

                CartResultDTO cartResultDTO = GsonUtils.fromJson4((String) data, CartResultDTO.class);
                if (cartResultDTO == null) {
                    return;
                }
                // These flags carry over: clearCart and deliveryType "1" are sent again by
                // requestTradeConfirm and createTrade, and selfService by the confirm.
                if (cartResultDTO.success) {
                    tradeInfo.cartId = cartResultDTO.cartId;
                    tradeInfo.clearCart = true;
                    tradeInfo.deliveryType = "1";
                    tradeInfo.selfService = true;
                    cartResult = cartResultDTO;
                    requestTradeConfirm();
                } else {
                    // A rejected add shows the server message and closes the dialog, so no confirm
                    // follows.
                    showToast(cartResultDTO.message);
                    view.dismiss();
                }
            }

            @Override
            public void onError() {
                if (view == null || view.getActivity2() == null) {
                    return;
                }
                // A routing error closes the dialog without a message.
                view.dismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Becomes a no-op once the view or its activity is gone, so late callbacks can call it freely.
     */
    public void showToast(String msg) {
        if (view == null || view.getActivity2() == null) {
            return;
        }
        com.dovar.dtoast.c.a(view.getActivity2(), msg);
    }

    /**
     * An unfinished confirm is finished first, so only the newest request updates tradeInfo and
     * the view.
     */
    public void requestTradeConfirm() {
        if (confirmRequest != null && !confirmRequest.isFinished) {
            confirmRequest.finish();
        }

        confirmRequest = new TradeConfirmNewRequest();
        // firstLoad is cleared when the first request is built, not when its response arrives, so
        // only the very first confirm is flagged as first.
        if (firstLoad) {
            confirmRequest.setFirstRequest(true);
            firstLoad = false;
        } else {
            confirmRequest.setFirstRequest(false);
        }

        // With clearCart set, the delivery type is forced back to "1" before it is copied into the
        // request below.
        if (tradeInfo.clearCart) {
            confirmRequest.setClearCart();
            tradeInfo.deliveryType = "1";
        }

        confirmRequest.enableBuyFansCouponScene();
        confirmRequest.setCartId(tradeInfo.cartId);
        confirmRequest.setChannelId(tradeInfo.channelId);
        confirmRequest.setChannelType(tradeInfo.channelType);
        confirmRequest.setDeliveryType(tradeInfo.deliveryType);
        // The coupon ids, brand ids and page params below come from the previous confirm response,
        // so a reconfirm echoes back the selection the server last returned.
        confirmRequest.setMyCouponBrandIds(tradeInfo.couponBrandIds);
        confirmRequest.setMyCtcCouponShopIds(tradeInfo.ctcCouponShopIds);
        confirmRequest.setAddressInfo(tradeInfo.addressInfo);
        confirmRequest.setMyCouponBrandIds(tradeInfo.couponBrandIds);
        confirmRequest.setUseBalance(tradeInfo.useBalance ? 1 : 0);
        confirmRequest.setCouponSelected(tradeInfo.couponSelected);
        // Page params are copied as raw key/value pairs; null on the first pass adds nothing.
        if (tradeInfo.pageRequestParams != null) {
            for (Map.Entry<String, String> entry : tradeInfo.pageRequestParams.entrySet()) {
                confirmRequest.putParam(entry.getKey(), entry.getValue());
            }
        }
        confirmRequest.setSelfService(tradeInfo.selfService);
        if (!TextUtils.isEmpty(tradeInfo.couponId)) {
            confirmRequest.setCouponId(tradeInfo.couponId);
        }
        if (tradeInfo.additionalParams != null) {
            confirmRequest.setPayDirectType(tradeInfo.additionalParams.payDirectType);
            if (!TextUtils.isEmpty(tradeInfo.additionalParams.groupCode)) {
                confirmRequest.setGroupCode(tradeInfo.additionalParams.groupCode);
            }
        }
        // phone_charged is sent only when additionalInfo exists and the value is non-empty.
        if (tradeInfo.additionalInfo != null && !TextUtils.isEmpty(tradeInfo.additionalInfo.phone_charged)) {
            confirmRequest.setPhoneCharged(tradeInfo.additionalInfo.phone_charged);
        }
        if (tradeInfo.extraParams != null) {
            confirmRequest.putParams(tradeInfo.extraParams);
        }

        confirmRequest.setRequestListener(new ResultCallback<PayListModel<BdConfirmResult>>() {
            @Override
            public void onSuccess(PayListModel<BdConfirmResult> result) {
                if (view == null || view.getActivity2() == null) {
                    return;
                }
                // A success flag with no extends object returns here and leaves tradeInfo and the
                // cells as they were.
                if (result.success) {
                    if (result.mExtendsObj == null) {
                        return;
                    }
                    // Pay methods live in the PayMethodStore singleton; the list is replaced only
                    // when non-empty, so an empty reply keeps the earlier list.
                    PayMethodStore.getInstance().setDefaultPayMethod(result.mExtendsObj.mDefaultPayMethod);
                    if (result.mExtendsObj.mPayMethods != null
                            && !result.mExtendsObj.mPayMethods.isEmpty()) {
                        PayMethodStore.getInstance().setPayMethods(result.mExtendsObj.mPayMethods);
                    }
                    hotplugManager.getService(Converter.class);
                    itemCells = PayListConverter.convert(result).middleCells;

                    if (itemCells != null) {
                        CellService cellService = (CellService) hotplugManager.getService(Renderer.class);
                        if (cellService != null) {
                            // processCells is static and runs only when the Renderer service
                            // exists; otherwise the converted cells are shown as they are.
                            itemCells = CellService.processCells(itemCells);
                        }

                        if (view != null) {
                            view.showItemCells(itemCells);
                        }
                    }

                    // 更新可用的优惠券
                    BdConfirmResult response = result.mExtendsObj;
                    // A usable coupon with a non-empty tip gets status 0, and not-applicable ones
                    // get 3. For example, 2 usable and 1 not-applicable coupon give a 3-entry list
                    // whose last entry has status 3.
                    for (BdCoupon bdCoupon : response.coupons) {
                        if (!TextUtils.isEmpty(bdCoupon.tip)) {
                            bdCoupon.status = 0;
                        }
                    }
                    coupons = new ArrayList<>(response.coupons);
                    for (Coupon coupon : response.na_coupons) {
                        coupon.status = 3;
                    }
                    coupons.addAll(response.na_coupons);
                    // sign and timestamp are later sent by createTrade, so a trade should only be
                    // created after a successful confirm.
                    tradeInfo.sign = response.sign; // 签名值
                    tradeInfo.timestamp = response.timestamp; // 时间戳
                    tradeInfo.totalShippingFee = response.mTotalShippingFee;
                    tradeInfo.realPayment = response.mRealPayment;
                    tradeInfo.cashBalanceCost = response.mCashBalanceCost;
                    tradeInfo.payment = response.mPayment;
                    tradeInfo.totalPayment = response.mTotalPayment;
                    tradeInfo.activityInfos = response.mTradeActivityInfos;
                    tradeInfo.cashBalanceText = response.mCashBalanceText;
                    tradeInfo.paySubtype = response.mPaySubtype;
                    tradeInfo.hasPayPassword = response.mHasPayPassword;
                    tradeInfo.memberTel = response.mMemberTel;
                    tradeInfo.pageRequestParams = response.mPageRequestParams;
                    tradeInfo.tradeRequestParams = response.mTradeRequestParams;
                    tradeInfo.payRequestParams = response.mPayRequestParams;
                    tradeInfo.couponDiscountText = response.mCouponDiscountText;
                    tradeInfo.couponId = response.mCouponId;// 优惠id
                    // Lists are flattened for the next request, e.g. ["7","9"] becomes "7,9" and
                    // null becomes "".
                    tradeInfo.couponBrandIds = joinWithComma(response.mCouponBrandIds);// 品牌优惠id
                    tradeInfo.ctcCouponShopIds = joinWithComma(response.mCtcShopCouponIds);// 店铺优惠id

                    view.showRealPayment(response.mRealPayment);

                    // 加载完成
                    if (firstLoad) {
                        firstLoad = false;
                    }
                } else {
                    // A failed confirm shows the server message and closes the dialog.
                    showToast(result.message);
                    view.dismiss();
                }
            }

            @Override
            public void onComplete() {
                if (view == null || view.getActivity2() == null) {
                    return;
                }
                // Step 4 and dismissing the loading dialog happen here for both outcomes, which
                // clears the dialog that selectCoupon showed on later passes.
                view.setStep(4);
                view.getActivity2().dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {
                if (view == null || view.getActivity2() == null) {
                    return;
                }
                // Network or parse errors show a fixed message and close the dialog.
                showToast("订单确认失败");
                view.dismiss();
            }
        });
        ApiBlockChecker.checkBlocked(confirmRequest);
    }

    /**
     * Implemented by the hosting UI; every callback above returns early when getActivity2() is
     * null.
     */
    public interface TradePayView {

        /**
         * 展示优惠组合
         *
         * @param couponCombination 优惠组合
         * @param couponIndex       当前选中的索引
         */
        void showCouponList(NewCustomerCouponDTO couponCombination, int couponIndex);

        /**
         * 更新状态
         */
        void setStep(int status);

        /**
         * 选择的贝币套餐
         */
        void showSelectedCoupon(NewCustomerCouponDTO.CouponInfoDTO couponInfo);

        /**
         * 支付完成
         */
        void refreshPage();

        /**
         * 当前选择的支付方式
         */
        int getPayType();

        /**
         * 更新底部的实际支付金额
         *
         * @param payment
         */
        void showRealPayment(int payment);

        /**
         * Called when trade creation completes, together with dismissing the loading dialog.
         */
        void hideProgress();

        /**
         * Closes the dialog after an empty list or a failed cart, confirm or network step.
         */
        void dismiss();

        /**
         * 更新UI
         *
         * @param itemCells 需要更新的ItemCell
         */
        void showItemCells(List<ItemCell> itemCells);

        /**
         * Also used as the activity for toasts and payment SDK calls; null means the page is gone.
         */
        BaseActivity getActivity2();
    }

    /**
     * payMethod is used only for tracking; the pay type actually stored and charged comes from
     * view.getPayType(). This reads couponDto.iid and selectedCoupon.skuId, so a coupon must
     * already be selected.
     */
    public void createTrade(final int payMethod) {
        if (view == null || view.getActivity2() == null) {
            return;
        }

        BeidianUtils.trackClickEvent("e_name", "贝币套餐_支付弹窗_立即开通", "iid", couponDto.iid, "sku_id", selectedCoupon.skuId, "type", payMethod);

        view.getActivity2().showLoadingDialog("加载中", false);

        // An unfinished create request is finished first, so an older trade result cannot start a
        // second payment.
        if (createRequest != null && !createRequest.isFinished) {
            createRequest.finish();
        }

        tradeInfo.payMethod = view.getPayType();

        createRequest = new CreateTradeRequest();
        createRequest.setCartId(tradeInfo.cartId);

        createRequest.setDeliveryType(tradeInfo.deliveryType);

        // The bank id is looked up in TradeNewManager.PAY_METHOD_NAMES by the current pay type,
        // and payment and sign come from the last confirm.
        createRequest.setAddressInfo(tradeInfo.addressInfo).setShippingInfo(tradeInfo.shippingInfo).setChannelId(tradeInfo.channelId).setChannelType(tradeInfo.channelType)
                .setBankId(TradeNewManager.PAY_METHOD_NAMES.get(view.getPayType())).setPayment(tradeInfo.payment).setShippingFee(tradeInfo.totalShippingFee).setAdditionalInfo(tradeInfo.additionalInfo)
                    .setTs(tradeInfo.timestamp).setSign(tradeInfo.sign).setCardInfo(tradeInfo.cardInfo).setUseBalance(tradeInfo.useBalance ? 1 : 0).setSourcePage(tradeInfo.sourcePage);
        if (!TextUtils.isEmpty(tradeInfo.channelCode)) {
            createRequest.setChannelCode(tradeInfo.channelCode);
        }
        if (!TextUtils.isEmpty(tradeInfo.promotionCode)) {
            createRequest.setPromotionCode(tradeInfo.promotionCode);
        }
        if (tradeInfo.additionalParams != null) {
            createRequest.setPayDirectType(tradeInfo.additionalParams.payDirectType);
            createRequest.setGroupCode(tradeInfo.additionalParams.groupCode);
        }
        if (tradeInfo.clearCart) {
            createRequest.setClearCart();
        }
        if (!TextUtils.isEmpty(tradeInfo.remark)) {
            createRequest.setRemark(tradeInfo.remark);
        }
        createRequest.setMyCtcCouponShopIds(tradeInfo.ctcCouponShopIds);

        // 优惠券
        if (!TextUtils.isEmpty(tradeInfo.couponId)) {
            createRequest.setCouponId(tradeInfo.couponId);
        }
        // 品牌优惠id
        if (!TextUtils.isEmpty(tradeInfo.couponBrandIds)) {
            createRequest.setMyCouponBrandIds(tradeInfo.couponBrandIds);
        }

        // 使用余额
        createRequest.setCashBalanceCost(tradeInfo.cashBalanceCost);
        if (tradeInfo.coinAmount != 0) {
            if (!TextUtils.isEmpty(tradeInfo.coinToken)) {
                createRequest.setCoinToken(tradeInfo.coinToken);
                createRequest.setCoinAmount(tradeInfo.coinAmount);
            }
        }

        if (!TextUtils.isEmpty(MinebexApp.appTag)) {
            createRequest.setAppTag(MinebexApp.appTag);
        }
        if (tradeInfo.extraParams != null) {
            createRequest.setExtraParams(tradeInfo.extraParams);
        }
        createRequest.setRequestListener(new ResultCallback<TradeCreateResult>() {
            @Override
            public void onSuccess(TradeCreateResult result) {
                if (view == null || view.getActivity2() == null) {
                    return;
                }
                if (result.success) {
                    // The trade id is set before doPay, which refuses to run with an empty id;
                    // status 1 marks it created but unpaid.
                    tradeInfo.tradeId = result.data;
                    tradeTimestamp = String.valueOf(result.timestamp);
                    tradeInfo.tradeStatus = 1;
                    tradeInfo.cardSuggestion = result.mCardSuggestion;
                    tradeInfo.createTime = TimeUtils.getCurrentTime(0L);
                    // 未支付通知
                    Application context = MinebexApp.getApplication();
                    // PendingIntent.FLAG_NO_CREATE returns null when no matching broadcast with
                    // request code 1 exists. So the unpaid reminder is scheduled only if none is
                    // pending; its delay is 1000*60*20 = 1,200,000 ms, i.e. 20 minutes.
                    boolean alarmUp = (PendingIntent.getBroadcast(context,
                            1, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE) != null);
                    if (!alarmUp) {
                        AlarmUtils.scheduleNotification(1, NotificationModel
                                .buildUnpayNotification(), 1000 * 60 * 20);
                    }

                    view.getActivity2().showLoadingDialog("正在支付订单...", false);
                    // Payment starts straight from the create callback, using the pay type stored
                    // above.
                    doPay(view.getActivity2());
                } else {
                    // A rejected trade shows the message and keeps the dialog open so the user can
                    // try again.
                    showToast(result.message);
                }
            }

            @Override
            public void onComplete() {
                if (view == null || view.getActivity2() == null) {
                    return;
                }
                // Progress and the loading dialog are cleared here for both outcomes.
                view.hideProgress();
                view.getActivity2().dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {
            }
        });
        ApiBlockChecker.checkBlocked(createRequest);

        // This runs right after the request is dispatched, before any response.
        FragmentSelectionRegistry.Instance.getInstance().selectAll();
    }

    /**
     * Joins with commas and no trailing separator: ["a","b","c"] gives "a,b,c"; a null or empty
     * list gives "".
     */
    static String joinWithComma(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                if (i != list.size() - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Needs a non-empty trade id and a non-negative payment. The tracking event is sent only when
     * the activity is a PayNewActivity, and a trade already marked paid (status 2) stops before
     * any payment API runs.
     */
    void doPay(final BaseActivity activity) {
        if (TextUtils.isEmpty(tradeInfo.tradeId) || tradeInfo.payment < 0) {
            LogUtils.d("TradeNewManager", "pay trade failed, tradeId is Empty");
            return;
        }

        int payType = tradeInfo.payMethod;
        // 记录用户支付trade的事件
        if (activity != null && activity instanceof PayNewActivity) {
            Map<String, Object> event = new HashMap<>();
            event.put("tradeId", tradeInfo.tradeId);
            event.put("price", tradeInfo.payment);
            event.put("payBank", tradeInfo.payMethod);
            event.put("balance", tradeInfo.cashBalanceCost);

            if (PageSessionManager.getInstance().currentPage != null) {
                event.put("router", PageSessionManager.getInstance().currentPage.router);
            }
            AnalyseManager2.getTracker().onEventWithParams("pay_trade", event);
        }

        if (tradeInfo.tradeStatus == 2) {
            return;
        }

        Map<String, String> payArgs = new HashMap<>();
        payArgs.put("out_trade_no", tradeInfo.tradeId);
        payArgs.put("subject", "贝贝-买母婴上贝贝");
        payArgs.put("body", String.format("支付共%d笔订单", 1));
        // An empty subtype falls back to "CB".
        payArgs.put("sub_type", TextUtils.isEmpty(tradeInfo.paySubtype) ? "CB" : tradeInfo.paySubtype);
        // total_fee is sent as stored, while the cash balance is divided by 100 to two decimals:
        // 1234 becomes "12.34".
        payArgs.put("total_fee", String.valueOf(tradeInfo.realPayment));
        payArgs.put("cash_balance_cost", String.format("%.2f", tradeInfo.cashBalanceCost / 100d));
        payArgs.put("ts", tradeTimestamp);
        // expired_time is the create time plus the configured pay duration, added in whatever unit
        // both values share.
        payArgs.put("expired_time", String.valueOf(tradeInfo.createTime + ConfigManager.getInstance().getPayDuration()));
        if (!TextUtils.isEmpty(tradeInfo.token)) {
            payArgs.put("token", tradeInfo.token);
        }

        // Types 2, 3 and 10 add pay_method and source. Types 4 and 5 both use API 4: type 4 sends
        // bank_type "0", and type 5 sends the stored bank type when one is set. Types 6, 7 and 8
        // send only the base arguments, and any other value leaves api null, so no payment starts.
        BasePayApi api = null;
        switch (payType) {
            case 2:
                api = PayFactory.getPayApi(2);
                payArgs.put("pay_method", "alipay");
                payArgs.put("source", "app");
                break;
            case 3:
                api = PayFactory.getPayApi(3);
                payArgs.put("pay_method", "weixin");
                payArgs.put("source", "app");
                break;
            case 4:
                api = PayFactory.getPayApi(4);
                payArgs.put("bank_type", "0");
                break;
            case 5:
                api = PayFactory.getPayApi(4);
                if (tradeInfo.bankType != null) {
                    payArgs.put("bank_type", tradeInfo.bankType.mBankType);
                }
                break;
            case 6:
                api = PayFactory.getPayApi(6);
                break;
            case 7:
                api = PayFactory.getPayApi(7);
                break;
            case 8:
                api = PayFactory.getPayApi(8);
                break;
            //花呗支付
            case 10: {
                api = PayFactory.getPayApi(10);
                payArgs.put("pay_method", "huabei");
                payArgs.put("source", "app");
                break;
            }
            default:
                break;
        }
        if (api != null) {
            // Every API reports to the shared payListener, which drives polling or a retry.
            api.setListener(payListener);
            api.doPay(activity, payArgs);
        }
    }

    /**
     * Success starts status polling; failure reloads the coupon list, which re-adds the item to
     * the cart and reconfirms before the next attempt.
     */
    BasePayApi.PayListener payListener = new BasePayApi.PayListener() {
        @Override
        public void onPaySuccess(String response) {
            if (view == null || view.getActivity2() == null) {
                return;
            }
            // An earlier poll cycle and its in-flight request are stopped before a new timer
            // starts.
            if (statusTimer != null) {
                if (statusRequest != null && !statusRequest.isFinished) {
                    statusRequest.finish();
                    statusRequest = null;
                }
                statusTimer.cancel();
            }
            // Runs for 60,000 ms with a 10,000 ms interval, so there are about six status checks
            // before onFinish reports a timeout.
            statusTimer = new StatusPollTimer(1 * 60 * 1000, 10 * 1000);
            statusTimer.start();

            PayResponse<String> result = new PayResponse<>();
            view.getActivity2().dismissLoadingDialog();
            // Code 0 switches a PayNewActivity to its checking state; otherwise a non-empty
            // message shows and the flow restarts from the coupon list.
            if (result.code == 0) {
                if (view.getActivity2() instanceof PayNewActivity) {
                    ((PayNewActivity) view.getActivity2()).statusDialogHelper.showChecking();
                }
            } else {
                if (!TextUtils.isEmpty(result.message)) {
                    showToast(result.message);
                    requestCouponList();
                    view.getActivity2().showLoadingDialog();
                }
            }
        }

        @Override
        public void onPayFailed(String message) {
            if (view == null || view.getActivity2() == null) {
                return;
            }
            if (!TextUtils.isEmpty(message)) {
                showToast(message);
            }
            // requestCouponList goes through selectCoupon with firstLoad already false, so the
            // loading dialog shown here stays until the next confirm completes.
            requestCouponList();
            view.getActivity2().showLoadingDialog();
        }
    };

    /**
     * 循环检查支付信息
     */
    public final class StatusPollTimer extends CountDownTimer {

        /**
         * Both values are in milliseconds, as CountDownTimer expects.
         */
        public StatusPollTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick replaces any unfinished query, so at most one status request is in flight
            // at a time.
            if (statusRequest != null && !statusRequest.isFinished) {
                statusRequest.finish();
            }
            statusRequest = new GetTradeStatusRequest();
            statusRequest.setTid(tradeInfo.tradeId);
            // tradeType is sent only when non-zero.
            if (tradeInfo.tradeType != 0) {
                statusRequest.setTradeType(tradeInfo.tradeType);
            }
            statusRequest.setRequestListener(statusListener);
            ApiBlockChecker.checkBlocked(statusRequest);
        }

        @Override
        public void onFinish() {
            // Reached only when the full period passes without a DONE answer cancelling the timer.
            if (view == null || view.getActivity2() == null) {
                return;
            }
            if (statusRequest != null && !statusRequest.isFinished) {
                statusRequest.finish();
                statusRequest = null;
            }
            if (view.getActivity2() instanceof PayNewActivity) {
                ((PayNewActivity)view.getActivity2()).statusDialogHelper.showTimeout();
            }
        }
    }

    /**
     * 支付查询结果
     */
    ResultCallback<PayResult> statusListener = new ResultCallback<PayResult>() {
        // Only a successful answer whose data equals "DONE" ends polling; any other answer leaves
        // the timer running until the next tick or timeout.
        @Override
        public void onSuccess(PayResult data) {
            if (view == null || view.getActivity2() == null ) {
                return;
            }

            if (data.success && TextUtils.equals(data.data, "DONE")) {
                tradeInfo.isInviteItem = data.mIsInviteItem;
                // Cancelling stops further ticks and the timeout, and status 2 makes any later
                // doPay return early.
                statusTimer.cancel();
                tradeInfo.tradeStatus = 2;
                tradeInfo.payResult = data;

                if (view.getActivity2() instanceof PayNewActivity) {
                    if (((PayNewActivity) view.getActivity2()).statusDialogHelper.statusDialog.isShowing()) {
                        ((PayNewActivity) view.getActivity2()).statusDialogHelper.statusDialog.dismiss();
                    }
                }
                view.refreshPage();
                // A plain string event is always posted; NewCounponTradeSuccess is posted only
                // when the host is not a PayNewActivity.
                EventBus.getDefault().post("dev_refresh_event");

                if (!(view.getActivity2() instanceof PayNewActivity)) {
                    EventBus.getDefault().post(new NewCounponTradeSuccess());
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Errors are only logged; the timer keeps running, so the next tick tries again.
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
        }
    };

}
