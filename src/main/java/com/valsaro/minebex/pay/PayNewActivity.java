/*
 * Runs checkout and payment in one activity that swaps fragment steps: order confirmation, retry
 * payment, failure, success and group-buy result. The starting step comes from the route target or
 * from saved state. Fragment actions call payTrade, submitTrade or createTrade, which ask the
 * shared TradeNewManager to confirm, process, create, update or pay. Its one callback branches on
 * the response status, copies server results into the manager's tradeInfo, and then changes step
 * or opens dialogs. Balance payments can pause for an SMS or picture code, or for a pay password,
 * before continuing. payStep, tradeInfo and confirmResult are the shared state, and onCreate wires
 * presenterCallback before showPayStep can start the first request.
 */
package com.valsaro.minebex.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.HBDialog;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotation.FieldKey;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.dialog.SingleButtonDialog;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.interfaces.IPaySuccessCouponShare;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.ConfirmPayPop;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.ExpensesInfo;
import com.valsaro.minebex.model.MSItem;
import com.valsaro.minebex.model.SingleButtonModel;
import com.valsaro.minebex.model.net.request.BeidaiPayAuthePop;
import com.valsaro.minebex.model2.SpecialModel;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.pay.coupon.TradeNewManager;
import com.valsaro.minebex.pay.dialog.BalancePasswordDialog;
import com.valsaro.minebex.pay.model.BdConfirmResult;
import com.valsaro.minebex.pay.model.PayListModel;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.pay.params.IntHolder;
import com.valsaro.minebex.pay.request.TradePayPswdStatusChangeRequest;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;
import com.valsaro.minebex.pay.view.BeidaiDoubleAutheDialog;
import com.valsaro.minebex.trade.model.AdditionalInfo;
import com.valsaro.minebex.trade.model.PayAdditionalParams;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.trade.model.ProcessResult;
import com.valsaro.minebex.trade.pay.PayResponse;
import com.valsaro.minebex.trade.pay.TradeInfo;
import com.valsaro.minebex.trade.request.SendBalanceCodeRequest;
import com.valsaro.minebex.trade.request.VerifyBalanceCodeRequest;
import com.valsaro.minebex.trade.route.RouteIntents;
import com.valsaro.minebex.trade.route.VarargsInvoker;
import com.valsaro.minebex.trade.term.BdPayTermSelectActivity;
import com.valsaro.minebex.utils.ActivityJumper;
import com.valsaro.minebex.utils.ActivityStack;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.dialog.BdCommonDialog;
import com.valsaro.beishop.bdbase.event.IntEvent;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The five route paths listed here are the same strings onCreate compares against the
 * router_target extra to choose the starting step, so a new route needs a matching branch there.
 */
@Router(value = {"bb/trade/pay", "bb/trade/pay_right_now", "bb/trade/pay_success",
        "bb/trade/pay_fail", "bb/pintuan/pay_result"}, login = true, bundleName = "Core", isPublic = false)
@TrackingConfig(name = "结算页", isolated = true)
public class PayNewActivity extends BdBaseActivity {

    // Bundle key under which putAnalyseTarget stores the route string that goes along with each
    // fragment switch.
    public static final String ANALYSE_TARGET = "analyse_target";
    // Intent extra holding the route that opened this activity; onCreate, showPayStep, onNewIntent
    // and getRouter all read it.
    public static final String INTENT_TARGET = "router_target";

    // Preferences key where the pay method is saved once a status 4 response reports the payment
    // done.
    public static final String PREF_PAY_METHOD = "pref_pay_method";
    // This key and the next six are read from the launch bundle by showPayStep when it enters
    // STEP_PAY, and copied into tradeInfo.
    public static final String TRADE_CART_IDS = "cart_ids";
    public static final String TRADE_NUMS = "nums";
    public static final String ADDITIONAL = "additional";
    public static final String PAY_PARAMS = "pay_params";
    public static final String CHECK_SHIPPING = "check_shipping";
    public static final String PARTICIPATION_GROUP_CODE = "participation_group_code";
    public static final String IS_FIGHT_GROUP = "is_fight_group";
    //用户对ctc分销商店铺优惠券的选择
    public static final String MY_CTC_COUPON_SHOP_IDS = "my_ctc_coupon_shop_ids";
    //用户对当面付优惠券的选择
    public static final String MY_COUPON_BRAND_IDS = "my_coupon_brand_ids";
    // Key for the parcelled tradeInfo; onSaveInstanceState writes it only on the failure step and
    // onCreate restores it only if present.
    public static final String KEY_TRADE_INFO = "current_trade";
    // A member_enter_type of this value makes the success step finish the activity and post a
    // pay_id_card_number result event instead of showing a success page; -1 means no member entry.
    public static final int MEMBER_ENTER_TYPE_ID_CARD = 1;

    // Step codes held in payStep and saved as pay_fragment; showPayStep has branches for 1, 2 and
    // 3, and every other value, including 4 and 10, runs its success branch.
    public static final int STEP_PAY = 1;
    public static final int STEP_ERROR = 2;
    public static final int STEP_TRANSACTION = 3;
    public static final int STEP_SUCCESS = 4;
    public static final int STEP_PIN_TUAN = 10;

    // Single manager shared by every step; its tradeInfo gathers launch values, user choices and
    // server results across the whole flow, and it reports back only through presenterCallback,
    // set in onCreate.
    public final TradeNewManager payPresenter = new TradeNewManager();
    // Latest accepted confirm response from status 10; failed re-confirms restore parameters from
    // it, and getCartItems and getNeedCardStatus read it, returning null or 0 before the first
    // success.
    public BdConfirmResult confirmResult;
    // Fee breakdown from the latest accepted response: mExpensesV2 on confirm, mExpenses on
    // process.
    public ArrayList<ExpensesInfo> expenses;
    // Usable coupons first, then unusable ones with status 3; rebuilt from scratch on each
    // accepted confirm.
    public ArrayList<BdCoupon> coupons;
    // Hosts the step fragments; its currentTag holds the class name of the fragment on screen,
    // which applyPayList, saveFragmentState, onPreFinish and several branches compare against.
    public FragmentHost fragmentSwitcher;
    // Created in onCreate before the first step is shown, so any callback branch can show the
    // checking or timeout dialog.
    public PayNewActivity.StatusDialogHelper statusDialogHelper;
    //会员通道入口类型，-1表示不是从会员通道进入
    public int memberEnterType = -1;
    // Both code requests are kept so a new send or verify, and onDestroy, can finish one that has
    // not finished yet.
    VerifyBalanceCodeRequest verifyCodeRequest;
    SendBalanceCodeRequest sendCodeRequest;
    BalancePasswordDialog payPasswordDialog;
    // Current step; onCreate sets it from the route or saved state, and showPayStep updates it
    // only for STEP_ERROR and STEP_TRANSACTION, so the success branch leaves the earlier value.
    int payStep;
    // 1 when the password check follows trade creation, 2 when it follows a trade update; the
    // wrong-password and lock dialogs pass it back to reopen the same kind of check.
    int verifyType;
    // The sign_result extra read in STEP_TRANSACTION; when it equals "1", an accepted process
    // response starts status polling and shows the checking dialog.
    String signResult;
    // Balance check requirement from the last create or update response, kept so the password
    // dialog can be reopened with the same data.
    TradeCreateResult.VerifyBalanceData verifyBalanceData;
    // This dialog and the four views after it are assigned together when verifyCodeListener first
    // builds the code dialog, and remain null until then.
    HBDialog verifyDialog;
    TextView tipsText;
    EditText codeEdit;
    Button getCodeButton;
    ImageView codeImage;
    // Set once a send-code reply asks for a picture code; from then on verifyBalanceCode adds
    // type=pic to the verify request.
    boolean useImageCode;
    // Countdown on the get-code button, replaced after each accepted send and cleared by
    // resetCodeButton.
    CodeCountDownTimer countDownTimer;
    // If set while the order page is showing, onPreFinish invokes it once, clears it, and treats
    // the first returned value as a cancel flag.
    VarargsInvoker pendingTradeResult;
    // Set in the success branch when the pay result asks to turn back; the tail of showPayStep
    // then calls closeBeforeHome.
    boolean isTurnBack;
    // The first failed confirm shows a blocking dialog that finishes the activity; after that,
    // failures only reload the pay list and pass the message on.
    Boolean showFirstTimeTip = true;

    // Exposed to page tracking under shop_id, and read from LoginTypeManager when the activity
    // object is constructed.
    @FieldKey(value = "shop_id")
    private int shopId = LoginTypeManager.getRelationShopId();
    // Set only when a balance code passes verification, just before the trade is created again.
    private boolean codeVerified = false;

    // Handles the send-code reply: success either switches the dialog to a picture code or starts
    // a 60-second resend countdown, while a rejection or error re-enables the button and hides the
    // dialog.
    ResultCallback<CommonData> sendCodeListener = new ResultCallback<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            if (data.success) {
                com.dovar.dtoast.c.a(mContext, data.message);
                MinebexUserInfo info = AccountManager.getUserInfo();
                // A running countdown is cancelled first so an older timer stops writing to the
                // button.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A data payload containing img_checkcode means a picture code is needed: it is
                // split on '|', and for "a|b" the image b is loaded. Any other part count, or an
                // empty second part, leaves the dialog as it is, but the method still returns
                // before the SMS countdown.
                if (!TextUtils.isEmpty(data.data) && data.data.contains("img_checkcode")) {
                    //需要图片验证码
                    final String[] parts = data.data.split("\\|");
                    if (parts.length == 2 && !TextUtils.isEmpty(parts[1])) {
                        useImageCode = true;
                        codeImage.setVisibility(View.VISIBLE);
                        // Tapping the picture loads it again, with the current time appended as ts
                        // so each load asks for a different URL.
                        codeImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ImageLoader.with(PayNewActivity.this).load(parts[1] + "&ts=" + System.currentTimeMillis())
                                        .into(codeImage);
                            }
                        });
                        // The get-code button is hidden because the picture takes over from SMS
                        // resending.
                        getCodeButton.setVisibility(View.GONE);
                        ImageLoader.with(PayNewActivity.this).load(parts[1] + "&ts=" + System.currentTimeMillis())
                                .into(codeImage);
                    }
                    return;
                }
                // The countdown and tip only start when a phone number is known; the tip shows the
                // last four digits, so a number ending in 6789 shows 6789.
                if (info != null && !TextUtils.isEmpty(info.mTelephone)) {
                    // 60000 ms in 1000 ms ticks; onTick prints the remaining whole seconds, so the
                    // button counts from about 60 down to 1.
                    countDownTimer = new CodeCountDownTimer(60000L, 1000L, getCodeButton);
                    countDownTimer.start();
                    String tips = String.format("为了保证您的资金安全，使用余额支付需通过手机验证。验证码已发送到尾号为%s的手机",
                            info.mTelephone.substring(info.mTelephone.length() - 4));
                    tipsText.setText(tips);
                }
                return;
            }
            // Server rejected the send, so the button is reset and the code dialog hidden before
            // the message is passed on.
            resetCodeButton();
            verifyDialog.hide();
            com.dovar.dtoast.c.a(mContext, data.message);
        }

        @Override
        public void onError(Exception e) {
            // A failed send also resets the button and hides the dialog before the exception is
            // handed to handleException.
            resetCodeButton();
            verifyDialog.hide();
            if (PayNewActivity.this != null) {
                handleException(e);
            }
        }

        @Override
        public void onComplete() {
        }
    };

    // Handles the verify-code reply: success stores the returned token and creates the trade
    // again, while failure re-shows the existing code dialog or builds it the first time.
    ResultCallback<CommonData> verifyCodeListener = new ResultCallback<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            dismissLoadingDialog();
            if (data.success) {
                //验证码校验通过，继续提交订单
                payPresenter.tradeInfo.balanceCodeToken = data.data;
                // The loading dialog goes up before createTrade on the manager, so it covers the
                // creation request started on the next lines.
                showLoadingDialog(getString(R.string.submit_trade), true);
                codeVerified = true;
                payPresenter.createTrade();
                return;
            }
            com.dovar.dtoast.c.a(mContext, data.message);
            // Nothing is shown when no user is logged in.
            if (AccountManager.getUserInfo() != null) {
                // A hidden dialog built earlier is shown again, so the code views bound to the
                // fields keep working with the send listener and timer.
                if (verifyDialog != null && !verifyDialog.isShowing()) {
                    verifyDialog.show();
                    return;
                }
                // First failure: inflate the code layout and bind tipsText, codeEdit,
                // getCodeButton and codeImage, which sendCodeListener and CodeCountDownTimer later
                // update.
                HBDialog.Builder builder = new HBDialog.Builder(PayNewActivity.this);
                View view = LayoutInflater.from(PayNewActivity.this).inflate(R.layout.dialog_enter_code, null);
                tipsText = (TextView) view.findViewById(R.id.tv_balance_tips);
                MinebexUserInfo info = AccountManager.getUserInfo();
                if (info != null && !TextUtils.isEmpty(info.mTelephone)) {
                    String tips = String.format("为了保证您的资金安全，使用余额支付需通过手机验证。验证码将发送到尾号为%s的手机",
                            info.mTelephone.substring(info.mTelephone.length() - 4));
                    tipsText.setText(tips);
                }
                codeEdit = (EditText) view.findViewById(R.id.edt_code);
                getCodeButton = (Button) view.findViewById(R.id.btn_get_code);
                codeImage = (ImageView) view.findViewById(R.id.iv_code);
                getCodeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendBalanceCode();
                    }
                });
                // The dialog cannot be cancelled, so the user leaves through a button; the
                // negative button adds no action of its own.
                builder.setView(view).setCancelable(false).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // An empty code is rejected on the device without sending a request.
                        if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                            com.dovar.dtoast.c.a(PayNewActivity.this, "验证码不能为空");
                            return;
                        }
                        verifyBalanceCode(codeEdit.getText().toString());
                    }
                });
                builder.setTitle("安全验证");
                verifyDialog = builder.create();
                verifyDialog.show();
            }
        }

        @Override
        public void onError(Exception e) {
            // The loading dialog shown by verifyBalanceCode is removed before the error is
            // handled.
            dismissLoadingDialog();
            handleException(e);
        }

        @Override
        public void onComplete() {
        }
    };

    // Single dispatcher for every manager reply, branching on payResponse.status (8, 10, 1, 2, 3,
    // 4 and 9 are handled; others are ignored), with payResponse.code 0 taking the success path in
    // each branch.
    private TradeNewManager.ResultCallback presenterCallback = new TradeNewManager.ResultCallback() {

        @Override
        public void onResult(PayResponse payResponse) {

            switch (payResponse.status) {
                case 8:
                    //组装交易数据
                    dismissLoadingDialog();
                    // Process reply: it copies amounts, popup data and the three request parameter
                    // sets into tradeInfo, then shows the failure fragment on STEP_ERROR and the
                    // retry-payment fragment on any other step.
                    if (payResponse.code == 0) {
                        ProcessResult procResults = (ProcessResult) payResponse.data;
                        LogUtils.info("PayActivity", "trade process success");
                        payPresenter.tradeInfo.realPayment = procResults.mRealPayment;
                        payPresenter.tradeInfo.totalPayment = procResults.mTotalPayment;
                        payPresenter.tradeInfo.activityInfos = procResults.mTradeActivityInfos;
                        payPresenter.tradeInfo.cashBalanceText = procResults.mCashBalanceText;
                        payPresenter.tradeInfo.selectDoubleCreditPayPop = procResults.mSelectDoubleCreditPayPop;//双人白条弹窗信息
                        payPresenter.tradeInfo.selectCreditPayPop = procResults.mSelectCreditPayPop;//自组合投放弹窗信息
                        payPresenter.tradeInfo.confirmPayPop = procResults.mConfirmPayPop;
                        payPresenter.tradeInfo.payment = procResults.mPayment;
                        payPresenter.tradeInfo.pageRequestParams = procResults.mPageRequestParams;
                        payPresenter.tradeInfo.tradeRequestParams = procResults.mTradeRequestParams;
                        payPresenter.tradeInfo.payRequestParams = procResults.mPayRequestParams;
                        // termNum is only overwritten when an installment is selected, so an
                        // earlier term stays otherwise.
                        if (procResults.mSelectInstallment != null) {
                            payPresenter.tradeInfo.termNum = procResults.mSelectInstallment.mTermNum;
                        }
                        //费用明细信息
                        expenses = procResults.mExpenses;
                        // applyPayList runs after the switch and finds its fragment through
                        // currentTag, so the pay list is meant for the fragment chosen here.
                        if (payStep == STEP_ERROR) {
                            Bundle bundle = new Bundle();
                            putAnalyseTarget(bundle, "bb/trade/pay_fail");
                            fragmentSwitcher.switchTo(PayErrorNewFragment.class.getName(), bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            putAnalyseTarget(bundle, "bb/trade/pay_right_now");
                            fragmentSwitcher.switchTo(PayAgainNewFragment.class.getName(), bundle);
                        }
                        sendPayResultBroadcast();
                        applyPayList(payResponse.payList);
                        // Only the exact value "1" starts the manager's status polling and shows
                        // the checking dialog on top of the step just chosen.
                        if (!TextUtils.isEmpty(signResult) && TextUtils.equals(signResult, "1")) {
                            payPresenter.startStatusPolling();
                            dismissLoadingDialog();
                            statusDialogHelper.showChecking();
                        }
                    } else {
                        // On failure the result broadcast still goes out, and the tip dialog
                        // finishes the activity once confirmed; an empty server message falls back
                        // to a fixed text.
                        LogUtils.error("PayActivity", "ID_TRADE_PROC, 获取订单信息失败，请稍后再试");
                        sendPayResultBroadcast();
                        if (TextUtils.isEmpty(payResponse.message)) {
                            showTipDialog("提示", "获取订单信息失败，请稍后再试");
                        } else {
                            showTipDialog("提示", payResponse.message);
                        }
                    }
                    break;
                case 10:
                    //组装支付流程数据
                    dismissLoadingDialog();
                    // Confirm reply: it is accepted only when the code is 0 and the result is
                    // non-null.
                    BdConfirmResult result = (BdConfirmResult) payResponse.data;
                    if (payResponse.code == 0 && result != null) {
                        LogUtils.info("PayActivity", "shipping check success");
                        confirmResult = result;
                        //优惠券状态调整
                        for (BdCoupon coupon : confirmResult.coupons) {
                            if (!TextUtils.isEmpty(coupon.tip)) {
                                coupon.status = 0;
                            }
                        }
                        coupons = new ArrayList<>(confirmResult.coupons);
                        for (Coupon coupon : confirmResult.na_coupons) {
                            coupon.status = 3;
                        }
                        coupons.addAll(confirmResult.na_coupons);
                        // When the order fragment is showing and the response carries an address,
                        // it becomes the fragment's address and its id goes into
                        // tradeInfo.addressId for later requests.
                        Fragment currentFragment = fragmentSwitcher.getFragment(fragmentSwitcher.currentTag);
                        if (currentFragment instanceof PayNewFragment) {
                            PayNewFragment fragment = (PayNewFragment) currentFragment;
                            if (confirmResult.address != null && fragment.payActivity != null) {
                                fragment.address = confirmResult.address;
                                fragment.payActivity.payPresenter.tradeInfo.addressId = fragment.address.mId;
                            }
                        }
                        //记录后续请求需要的参数
                        payPresenter.tradeInfo.sign = confirmResult.sign;
                        payPresenter.tradeInfo.timestamp = confirmResult.timestamp;

                        payPresenter.tradeInfo.totalShippingFee = confirmResult.mTotalShippingFee;
                        payPresenter.tradeInfo.realPayment = confirmResult.mRealPayment;
                        payPresenter.tradeInfo.payment = confirmResult.mPayment;
                        payPresenter.tradeInfo.totalPayment = confirmResult.mTotalPayment;
                        payPresenter.tradeInfo.activityInfos = confirmResult.mTradeActivityInfos;
                        payPresenter.tradeInfo.cashBalanceText = confirmResult.mCashBalanceText;
                        payPresenter.tradeInfo.paySubtype = confirmResult.mPaySubtype;
                        payPresenter.tradeInfo.hasPayPassword = confirmResult.mHasPayPassword;
                        payPresenter.tradeInfo.memberTel = confirmResult.mMemberTel;
                        payPresenter.tradeInfo.usedBeiBiDeductionAmount = confirmResult.mUsedBeiBiDeductionAmount;
                        payPresenter.tradeInfo.pageRequestParams = confirmResult.mPageRequestParams;
                        payPresenter.tradeInfo.tradeRequestParams = confirmResult.mTradeRequestParams;
                        payPresenter.tradeInfo.payRequestParams = confirmResult.mPayRequestParams;
                        payPresenter.tradeInfo.couponDiscountText = confirmResult.mCouponDiscountText;
                        payPresenter.tradeInfo.couponId = confirmResult.mCouponId;
                        // Brand and shop id lists are joined with commas, so ["3","7"] gives "3,7"
                        // and a null list gives "".
                        payPresenter.tradeInfo.couponBrandIds = PayNewActivity.joinWithComma(confirmResult.mCouponBrandIds);
                        payPresenter.tradeInfo.ctcCouponShopIds = PayNewActivity.joinWithComma(confirmResult.mCtcShopCouponIds);
                        payPresenter.tradeInfo.bizCombineBuy = confirmResult.mBizCombineBuy;
                        payPresenter.tradeInfo.fansCouponTraceId = confirmResult.mFansCouponTraceId;
                        if (confirmResult.mSelectInstallment != null) {
                            payPresenter.tradeInfo.termNum = confirmResult.mSelectInstallment.mTermNum;
                        }
                        payPresenter.tradeInfo.realBuyerIdsSelected = confirmResult.mRealBuyerIdsSelected;
                        payPresenter.tradeInfo.vipCardTraceId = confirmResult.mVipCardTraceId;
                        payPresenter.tradeInfo.isSelectedVip = confirmResult.mIsSelectedVip;
                        // Confirm takes mExpensesV2, while the process branch takes mExpenses.
                        expenses = confirmResult.mExpensesV2;
                        applyPayList(payResponse.payList);
                        // The return keeps the failure handling below from running after an
                        // accepted confirm.
                        return;
                    }
                    //校验失败时恢复上次结算返回的参数
                    if (confirmResult != null) {
                        payPresenter.tradeInfo.couponId = confirmResult.mCouponId;
                        payPresenter.tradeInfo.paySubtype = confirmResult.mPaySubtype;
                        payPresenter.tradeInfo.hasPayPassword = confirmResult.mHasPayPassword;
                        payPresenter.tradeInfo.memberTel = confirmResult.mMemberTel;
                        payPresenter.tradeInfo.usedBeiBiDeductionAmount = confirmResult.mUsedBeiBiDeductionAmount;
                        payPresenter.tradeInfo.pageRequestParams = confirmResult.mPageRequestParams;
                        payPresenter.tradeInfo.tradeRequestParams = confirmResult.mTradeRequestParams;
                        payPresenter.tradeInfo.payRequestParams = confirmResult.mPayRequestParams;
                    }
                    // First failure: a one-button dialog titled with the server message finishes
                    // the activity when tapped, and the pay list is not applied.
                    if (showFirstTimeTip) {
                        SingleButtonModel model = new SingleButtonModel();
                        model.mDialogTitle = payResponse.message;
                        model.mStrBottomButton = "我知道了";
                        SingleButtonDialog singleButtonDialog = new SingleButtonDialog();
                        final Dialog tipDialog = singleButtonDialog.create(PayNewActivity.this, model);
                        singleButtonDialog.bottomButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tipDialog.dismiss();
                                finish();
                            }
                        });
                        tipDialog.show();
                        showFirstTimeTip = false;
                        return;
                    }
                    // Later failures keep the page, reload the pay list if one came back, and pass
                    // the message on.
                    applyPayList(payResponse.payList);
                    com.dovar.dtoast.c.a(mContext, payResponse.message);
                    break;
                case 1:
                    //组装交易流程数据
                    dismissLoadingDialog();
                    // Trade created: the tid is put on the intent so goToStep, which re-reads
                    // intent extras, and saved state both carry it.
                    if (payResponse.code == 0) {
                        TradeCreateResult tResult = (TradeCreateResult) payResponse.data;
                        getIntent().putExtra("tid", tResult.mTid);
                        // Pay method 11 skips the balance check here and opens the installment
                        // page.
                        if (payPresenter.tradeInfo.payMethod == 11) {
                            openBeidaiInstallment();
                        } else {
                            //正常流程
                            if (tResult.mVerifyBalanceData == null) {
                                onTradeCreateSuccess();
                            } else {
                                verifyBalanceData = tResult.mVerifyBalanceData;
                                switch (verifyBalanceData.mType) {
                                    case 0:
                                        onTradeCreateSuccess();
                                        break;
                                    case 1:
                                        if (verifyBalanceData.mLevel == -1) {
                                            openSetPayPassword();
                                        } else if (verifyBalanceData.mLevel == 1) {
                                            verifyType = 1;
                                            showPayPasswordDialog(payPresenter.tradeInfo.memberTel, 1, verifyBalanceData);
                                        }
                                        break;
                                }
                            }
                        }
                    } else {
                        // Failure codes pick the reaction: 7 name check, 4 and 6 failed-items
                        // dialog (4 also offers the shipping-region link), 8 a confirm dialog, 5 a
                        // wait dialog, 9 opens a target, and any other code passes the message on.
                        if (payResponse.code == 7) {
                            TradeCreateResult tResult = (TradeCreateResult) payResponse.data;
                            final AlertDialog authDialog = new AlertDialog.Builder(PayNewActivity.this).create();
                            // The runnable given to the controller only dismisses this dialog; the
                            // controller's dialogSetup runs before its dialogView is set on the
                            // dialog.
                            NameAuthController authController = NameAuthController.create(tResult.mExtData, new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        authDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            authController.activity = PayNewActivity.this;
                            authController.dialogSetup.run();
                            authDialog.setView(authController.dialogView);
                            authDialog.setCancelable(false);
                            authDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                            authDialog.show();
                        } else if (payResponse.code == 4) {
                            TradeCreateResult tResult = (TradeCreateResult) payResponse.data;
                            showAddFailedDialog(getString(R.string.order_create_fail), tResult.message, tResult.mMSItems, true);
                        } else if (payResponse.code == 6) {
                            TradeCreateResult tResult = (TradeCreateResult) payResponse.data;
                            showAddFailedDialog(getString(R.string.order_create_fail), tResult.message, tResult.mMSItems, false);
                        } else if (payResponse.code == 8) {
                            TradeCreateResult tResult = (TradeCreateResult) payResponse.data;
                            final AlertDialog dialog = new AlertDialog.Builder(PayNewActivity.this).create();
                            Runnable dismissRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            // Confirming sets confirmAction to 1 and submits the trade again
                            // through resubmit, while the dismiss runnable only closes the dialog.
                            Runnable finishRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        payPresenter.tradeInfo.confirmAction = 1;
                                        resubmit();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            OverseaConfirmController controller = OverseaConfirmController.create(tResult.mExtData, dismissRunnable, finishRunnable);
                            controller.activity = PayNewActivity.this;
                            controller.showDialogTask.run();
                            dialog.setView(controller.dialogView);
                            dialog.setCancelable(false);
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                            }
                            dialog.show();
                        } else if (payResponse.code == 5) {
                            TradeCreateResult tResult = (TradeCreateResult) payResponse.data;
                            //提取时间
                            final int defultSeconds = 5;
                            int seconds = defultSeconds;
                            try {
                                String waitTime = tResult.data.substring(tResult.data.indexOf(":") + 1);
                                seconds = Integer.parseInt(waitTime);
                            } catch (Exception e) {
                                if (LogUtils.isDebug) {
                                    throw new RuntimeException("can not wait for " + tResult.data);
                                }
                            }
                            LoadingDialog dialog = new LoadingDialog(PayNewActivity.this, R.style.LoadingDialogTheme, tResult.message);
                            dialog.remaining = seconds;
                            // Only a nonzero wait makes the loading dialog non-cancelable.
                            if (dialog.remaining != 0) {
                                dialog.setCancelable(false);
                            }
                            dialog.show();
                        } else if (payResponse.code == 9) {
                            TradeCreateResult tResult = (TradeCreateResult) payResponse.data;
                            UrlRouter.open(PayNewActivity.this, tResult.mExtData.target);
                        } else {
                            com.dovar.dtoast.c.a(mContext, payResponse.message);
                        }
                    }
                    break;
                case 2:
                    //处理交易更新数据
                    dismissLoadingDialog();
                    // Update reply: the card suggestion is saved, then the same balance check
                    // branching as creation runs, but the next step is createTrade and verifyType
                    // is 2. Data that is not a TradeCreateResult only reaches the log line.
                    if (payResponse.code == 0) {
                        if (payResponse.data instanceof TradeCreateResult) {
                            TradeCreateResult tResult = (TradeCreateResult) payResponse.data;
                            payPresenter.tradeInfo.cardSuggestion = tResult.mCardSuggestion;//保存提交之后的绑卡建议
                            if (payPresenter.tradeInfo.payMethod == 11) {
                                openBeidaiInstallment();
                            } else {
                                if (tResult.mVerifyBalanceData == null) {
                                    createTrade();
                                } else {
                                    verifyBalanceData = tResult.mVerifyBalanceData;
                                    switch (verifyBalanceData.mType) {
                                        case 0:
                                            createTrade();
                                            break;
                                        case 1:
                                            if (verifyBalanceData.mLevel == -1) {
                                                openSetPayPassword();
                                            } else if (verifyBalanceData.mLevel == 1) {
                                                verifyType = 2;
                                                showPayPasswordDialog(payPresenter.tradeInfo.memberTel,
                                                        2, verifyBalanceData);
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                        LogUtils.info("PayActivity", "trade update success, " + payPresenter.tradeInfo.tradeId);
                    } else {
                        com.dovar.dtoast.c.a(mContext, payResponse.message);
                    }
                    break;
                case 3:
                    //处理余额支付数据
                    dismissLoadingDialog();
                    // Balance pay request accepted, so the checking dialog is shown. A failure
                    // broadcasts, passes on any non-empty message, and moves to STEP_ERROR.
                    if (payResponse.code == 0) {
                        LogUtils.info("PayActivity", "trade pay success, " + payPresenter.tradeInfo.tradeId);
                        statusDialogHelper.showChecking();
                    } else {
                        sendPayResultBroadcast();
                        if (!TextUtils.isEmpty(payResponse.message)) {
                            com.dovar.dtoast.c.a(mContext, payResponse.message);
                        }
                        goToStep(STEP_ERROR);// 支付失败去支付失败页
                    }
                    break;
                case 4:
                    // Payment done: it stores the pay result, saves the pay method, closes the
                    // checking dialog, broadcasts and shows the success step. Any nonzero code
                    // shows the timeout message instead.
                    if (payResponse.code == 0) {
                        LogUtils.info("PayActivity", "trade status done, " + payPresenter.tradeInfo.tradeId);
                        if (payResponse.data != null && payResponse.data instanceof PayResult) {
                            payPresenter.tradeInfo.payResult = (PayResult) payResponse.data;
                        }
                        PreferenceUtils.putInt(PayNewActivity.this, PREF_PAY_METHOD, payPresenter.tradeInfo.payMethod);
                        if (statusDialogHelper.statusDialog.isShowing()) {
                            statusDialogHelper.statusDialog.dismiss();
                        }
                        sendPayResultBroadcast();
                        goToStep(STEP_SUCCESS);
                        // Posts a plain string event on EventBus so subscribers can refresh after
                        // payment.
                        EventBus.getDefault().post("demo_refresh_event");
                    } else {
                        //超时时可能用户已经完成支付，提示查看订单状态
                        statusDialogHelper.showTimeout();
                    }
                    break;
                case 9:
                    //处理余额支付结果
                    dismissLoadingDialog();
                    // Balance pay result: success stores the result and goes to the success step
                    // without the broadcast that status 4 sends.
                    if (payResponse.code == 0) {
                        LogUtils.info("PayActivity", "trade balance pay success, " + payPresenter.tradeInfo.tradeId);
                        if (payResponse.data != null && payResponse.data instanceof PayResult) {
                            payPresenter.tradeInfo.payResult = (PayResult) payResponse.data;
                        }
                        goToStep(STEP_SUCCESS);
                        EventBus.getDefault().post("demo_refresh_event");
                    } else {
                        //余额支付错误，提示当前订单状态
                        BdCommonDialog dialog = new BdCommonDialog(PayNewActivity.this);
                        dialog.setTitle(getString(R.string.order_pay_fail)).setMessage(payResponse.message)
                                .setCancelButton("", view -> noOpClick(view)).setSureButton("确定", view -> {
                            dialog.dismiss();
                            goToStep(STEP_ERROR);
                        });
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // Adds the route under ANALYSE_TARGET and returns the bundle, creating a new one when given
    // null.
    private static Bundle putAnalyseTarget(Bundle bundle, String target) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(ANALYSE_TARGET, target);
        return bundle;
    }

    // Looks at ActivityStack entry 2 by simple class name: if it is HomeActivity, finishing this
    // activity is enough; otherwise ActivityStack.finishTop(2, false) is called.
    private void closeBeforeHome() {
        Activity activity = ActivityStack.getActivity(2);
        if (activity != null && activity.getClass().getSimpleName().equals("HomeActivity")) {
            finish();
        } else {
            ActivityStack.finishTop(2, false);
        }
    }

    // Reads the URL-encoded share_coupon_info extra, parses it into a share model and opens the
    // coupon share dialog; a missing extra or bad JSON is printed and ignored.
    private void showShareCoupon() {
        try {
            IPaySuccessCouponShare.Model shareModel = GsonUtils.fromJson4(URLDecoder.decode(getIntent().getStringExtra("share_coupon_info")), IPaySuccessCouponShare.Model.class);
            PaySuccessNewFragment.showCouponShareDialog(PayNewActivity.this, shareModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The guide view is attached only when the pay result carries the pay guide data, and a
    // float_start exposure event is reported with the common parameters.
    private void showNewUserGuide() {
        if (payPresenter != null && payPresenter.tradeInfo != null && payPresenter.tradeInfo.payResult != null && payPresenter.tradeInfo.payResult.wechat_pay_guide != null) {
            IPaySuccessCouponShare.ShareViewAttacher.attachToActivity(this, NewMemberPopviewFactory.createView(this, payPresenter.tradeInfo.payResult.wechat_pay_guide));
            HashMap<String, Object> args = new HashMap<>();
            CommonUtil.addCommonParams(args);
            args.put("e_name", "新用户引导签到弹窗");
            AnalyseManager2.getTracker().onEventWithParams("float_start", args);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers on EventBus here, matched by the unregister in onDestroy, so the two
        // onEventMainThread methods receive events for the activity's whole life.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        EventBus.getDefault().register(this);
        fragmentSwitcher = new FragmentHost(this);

        // member_enter_type stays -1 when the intent has no extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            memberEnterType = bundle.getInt("member_enter_type", -1);
        }

        // Unknown or missing targets fall back to the pay_fragment extra, and then to STEP_PAY.
        String target = getIntent().getStringExtra(INTENT_TARGET);
        if ("bb/trade/pay".equals(target)) {
            payStep = STEP_PAY;
        } else if ("bb/trade/pay_right_now".equals(target)) {
            payStep = STEP_TRANSACTION;
        } else if ("bb/trade/pay_success".equals(target)) {
            payStep = STEP_SUCCESS;
        } else if ("bb/trade/pay_fail".equals(target)) {
            payStep = STEP_ERROR;
        } else if ("bb/pintuan/pay_result".equals(target)) {
            payStep = STEP_PIN_TUAN;
        } else {
            payStep = getIntent().getIntExtra("pay_fragment", STEP_PAY);
        }

        // On recreation the saved step and saved extras override the route choice, and the extras
        // are copied back onto the intent so later goToStep calls see the same values.
        if (savedInstanceState != null) {
            payStep = savedInstanceState.getInt("pay_fragment", STEP_PAY);
            bundle = savedInstanceState.getBundle("pay_data");
            if (savedInstanceState.containsKey(KEY_TRADE_INFO)) {
                payPresenter.tradeInfo = (TradeInfo) savedInstanceState.getParcelable(KEY_TRADE_INFO);
            }
            if (bundle != null) {
                getIntent().putExtras(bundle);
            }
        }

        // The status helper and the callback must exist before showPayStep, because STEP_ERROR and
        // STEP_TRANSACTION start a request at once.
        statusDialogHelper = new PayNewActivity.StatusDialogHelper();
        payPresenter.resultCallback = presenterCallback;
        showPayStep(payStep, bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the step and every intent extra so onCreate can rebuild the same step, since the
        // fragment manager state is dropped below.
        super.onSaveInstanceState(outState);
        outState.putInt("pay_fragment", payStep);
        outState.putBundle("pay_data", getIntent().getExtras());
        // tradeInfo is parcelled only on the failure step; other steps rebuild it from the extras.
        if (payStep == STEP_ERROR) {
            outState.putParcelable(KEY_TRADE_INFO, payPresenter.tradeInfo);
        }
        //忽略fragment自己的状态保存
        outState.remove("android:support:fragments");
    }

    /**
     * 创建交易成功，开始支付
     */
    final void onTradeCreateSuccess() {
        //记录创建时间
        payPresenter.tradeInfo.createTime = TimeUtils.getCurrentTime(0L);

        // Reached from status 1 or after a type 1 password check; once the time is stamped it
        // continues to createTrade, which starts the payment request.
        LogUtils.info("PayActivity", "trade create success, " + payPresenter.tradeInfo.tradeId);
        createTrade();
    }

    // Opens the pay-password setup route from the current app activity, appending tel with the
    // member phone when it is known.
    final void openSetPayPassword() {
        String url = "obm://obm/shop/withdraw_setPayPassword";

        if (!TextUtils.isEmpty(payPresenter.tradeInfo.memberTel)) {
            url = url + "?tel=" + payPresenter.tradeInfo.memberTel;
        }
        HBRouter.open(MinebexApp.getCurrentActivity(), url);
    }

    // type 1 continues with onTradeCreateSuccess and type 2 with createTrade once the password is
    // verified; any other type only stores the token.
    private void showPayPasswordDialog(String mobileText, final int type, TradeCreateResult.VerifyBalanceData verifyData) {

        payPasswordDialog = new BalancePasswordDialog(PayNewActivity.this, mobileText, verifyData, new BalancePasswordDialog.PayPasswordDialogListener() {
            @Override
            public void onVerifySuccess(TradePayPswdVerifyRequest.PswdVerifyResult pswdVerifyResponse, boolean isSave, final int save) {
                // On failure, a lock reply offers password recovery or, under the lock countdown
                // label, reopening the dialog; without lock data the remaining tries are shown and
                // the dialog reopens. A failure with no data shows nothing.
                if (!pswdVerifyResponse.success) {
                    if (pswdVerifyResponse.data != null) {
                        if (pswdVerifyResponse.data.mLockInfo != null) {
                            TradePayPswdVerifyRequest.LockInfo lockInfo = pswdVerifyResponse.data.mLockInfo;
                            CommonAlertDialog alertDialog = new CommonAlertDialog(PayNewActivity.this);
                            alertDialog.setTitleText(lockInfo.title).setMessageText(lockInfo.desc).setMessageGravity(Gravity.CENTER)
                                    .setOkTextColor(R.color.text_black)
                                    .setOkButton("找回密码", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.dismiss();
                                            openSetPayPassword();
                                        }
                                    })
                                    .setCancelButton(BeidianUtils.formatCountdown(lockInfo.lockTime), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.dismiss();
                                            showPayPasswordDialog(payPresenter.tradeInfo.memberTel, verifyType, verifyBalanceData);
                                        }
                                    });
                            alertDialog.setCancelable(false);
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        } else {
                            // The message fills in the count, so 2 tries left reads as the Chinese
                            // text for two remaining chances.
                            int leftCount = pswdVerifyResponse.data.mTryLeftCount;
                            CommonAlertDialog alertDialog = new CommonAlertDialog(PayNewActivity.this);
                            alertDialog.setTitleText("支付密码错误").setMessageText(String.format("还剩%d次机会", leftCount)).setMessageGravity(Gravity.CENTER)
                                    .hideCancel().setOkTextColor(R.color.text_black).setOkButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.dismiss();
                                    showPayPasswordDialog(payPresenter.tradeInfo.memberTel, verifyType, verifyBalanceData);
                                }
                            }).show();
                        }
                    }
                    return;
                }
                //校验成功
                payPresenter.tradeInfo.token = pswdVerifyResponse.token;

                // When the user changed the no-password option, a status change request with save
                // and the token is queued; its reply only sets a preference and a tracking event
                // and does not hold back the payment below.
                if (isSave) {
                    TradePayPswdStatusChangeRequest request = new TradePayPswdStatusChangeRequest(save, pswdVerifyResponse.token);
                    request.setRequestListener(new ResultCallback<CommonData>() {
                        @Override
                        public void onSuccess(CommonData result) {
                            if (result != null && result.success) {
                                // With this flag true, or absent since it is read with default
                                // true, the pay-directly option is hidden the next time the dialog
                                // opens.
                                PreferenceUtils.putBoolean(MinebexApp.getApplication(), "trade_hide_balance_no_pswd_tips", true);
                                String targetClick = (save == 1) ? "APP输入密码弹窗_确认勾选开启免密的点击" : "APP输入密码弹窗_取消勾选开启免密的点击";
                                PageTracker.getInstance().trackPageEvent(null, targetClick, null);
                            }
                        }

                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    addRequestToQueue(request);
                }
                //密码验证成功，走支付流程
                if (type == 1) {
                    onTradeCreateSuccess();
                } else if (type == 2) {
                    createTrade();
                }
            }

            @Override
            public void onVerifyError() {

            }

            @Override
            public void onVerifyFinished() {

            }
        });
        // Cancelling the password dialog sends the user to the retry-payment step.
        payPasswordDialog.cancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToStep(STEP_TRANSACTION);
            }
        };
        // The pay-directly option shows only when the preference was explicitly stored as false.
        boolean hideTips = PreferenceUtils.getBooleanOrDefault(MinebexApp.getApplication(), "trade_hide_balance_no_pswd_tips", true);
        payPasswordDialog.setPayDirectlyVisible(!hideTips);
        payPasswordDialog.show();
    }

    /**
     * 跳转到actionbar title对应的fragment
     *
     * @param payStep see {@code #STEP_PAY} &c.
     */
    public final void goToStep(int payStep) {
        // Re-enters showPayStep with the current intent extras, which by now may also hold the tid
        // written by the creation branch.
        showPayStep(payStep, getIntent().getExtras());
    }

    // Applies a step: STEP_PAY loads launch extras into tradeInfo and shows the order fragment.
    // STEP_ERROR and STEP_TRANSACTION set payStep and start processing. Any other value runs the
    // success branch and the shared tail below.
    private void showPayStep(int payStep, Bundle bundle) {

        if (payStep == STEP_PAY) {
            setCenterTitle(R.string.title_submit_order);
            if (bundle != null) {
                // Missing strings default to "" and checkShipping to true. use_club_card is on
                // when absent or 1, and any other value, for example 0, turns it off.
                payPresenter.tradeInfo.cartIds = bundle.getString(TRADE_CART_IDS, "");
                payPresenter.tradeInfo.nums = bundle.getString(TRADE_NUMS, "");
                // The additional and pay_params extras hold JSON that is parsed into objects.
                payPresenter.tradeInfo.additionalInfo = GsonUtils.fromJson4(bundle.getString(ADDITIONAL), AdditionalInfo.class);
                payPresenter.tradeInfo.additionalParams = GsonUtils.fromJson4(bundle.getString(PAY_PARAMS), PayAdditionalParams.class);
                payPresenter.tradeInfo.checkShipping = bundle.getBoolean(CHECK_SHIPPING, true);
                payPresenter.tradeInfo.participationGroupCode = bundle.getString(PARTICIPATION_GROUP_CODE, "");
                payPresenter.tradeInfo.isFightGroup = bundle.getBoolean(IS_FIGHT_GROUP, false);
                payPresenter.tradeInfo.ctcCouponShopIds = bundle.getString(MY_CTC_COUPON_SHOP_IDS, "");
                payPresenter.tradeInfo.couponBrandIds = bundle.getString(MY_COUPON_BRAND_IDS, "");
                payPresenter.tradeInfo.payDirect = bundle.getBoolean("pay_direct");
                payPresenter.tradeInfo.mark = bundle.getString("mark", "");
                payPresenter.tradeInfo.activityId = bundle.getString("activityId", "");
                payPresenter.tradeInfo.bizData = bundle.getString("biz_data", "");
                payPresenter.tradeInfo.useClubCard = bundle.getInt("use_club_card", 1) == 1;
                payPresenter.tradeInfo.orderSource = bundle.getString("order_source", "");
                payPresenter.tradeInfo.sceneSource = bundle.getString("scene_source", "");
                payPresenter.tradeInfo.depositOid = bundle.getString("deposit_oid", "");
                // address_id defaults to 0 when absent.
                payPresenter.tradeInfo.addressId = bundle.getInt("address_id");
                payPresenter.tradeInfo.sceneSource = bundle.getString("scene_source", "");
                payPresenter.tradeInfo.isRedPkg = bundle.getBoolean("is_red_pkg", false);
            }
            // The route is added to the same bundle that is handed to the order fragment.
            putAnalyseTarget(bundle, "bb/trade/pay");
            fragmentSwitcher.switchTo(PayNewFragment.class.getName(), bundle);
            return;
        } else if (payStep == STEP_ERROR) {
            // Only when the order page is showing does the failure step clear payMethod and
            // reprocess with true; payStep becomes STEP_ERROR next, and the status 8 branch checks
            // it to pick the failure fragment.
            if (TextUtils.equals(PayNewFragment.class.getName(), fragmentSwitcher.currentTag)) {
                payPresenter.tradeInfo.payMethod = 0;
                refreshTrade(true);
            }
            setCenterTitle(R.string.title_pay_result);
            this.payStep = STEP_ERROR;
            return;
        } else if (payStep == STEP_TRANSACTION) {
            setCenterTitle(R.string.title_pay_order);

            String tid;
            // tid is read as a string first, then as an int, so an absent tid becomes "0" through
            // the int path; with no bundle it is "".
            if (bundle != null) {
                tid = bundle.getString("tid");
                if (TextUtils.isEmpty(tid)) {
                    tid = String.valueOf(bundle.getInt("tid", 0));
                }
            } else {
                tid = "";
            }

            if (bundle != null) {
                payPresenter.tradeInfo.depositOid = bundle.getString("deposit_oid", "");
            }
            if (bundle != null) {
                signResult = bundle.getString("sign_result");
            }

            payPresenter.tradeInfo.tradeId = tid;

            this.payStep = STEP_TRANSACTION;
            // With payStep now STEP_TRANSACTION and payDirect false, refreshTrade calls
            // processTrade(false).
            refreshTrade(false);
            return;
        } else {
            setCenterTitle(R.string.title_pay_result);
            // Success: reports pay_suc with the trade id, the ids of all cart products, and the
            // current page route when there is one.
            Map<String, Object> payArgs = new HashMap<>();
            payArgs.put("tradeId", payPresenter.tradeInfo.tradeId);
            ArrayList<CartItem> cartItems = getCartItems();
            if (cartItems != null && cartItems.size() > 0) {
                StringBuilder sb = new StringBuilder();
                // Carts with products [1,2] and [3] give "1,2,3"; a cart without products still
                // adds its separator, giving "1,2,,3" when it sits between them.
                for (int i = 0; i < cartItems.size(); i++) {
                    CartItem cartItem = cartItems.get(i);
                    if (cartItem != null && cartItem.mProducts != null) {
                        for (int j = 0; j < cartItem.mProducts.size(); j++) {
                            sb.append(cartItem.mProducts.get(j).mIId);
                            if (j != cartItem.mProducts.size() - 1) {
                                sb.append(",");
                            }
                        }
                    }
                    if (i != cartItems.size() - 1) {
                        sb.append(",");
                    }
                }
                payArgs.put("buy_ids", sb.toString());
            }
            if (PageSessionManager.getInstance().currentPage != null) {
                payArgs.put("router", PageSessionManager.getInstance().currentPage.router);
            }
            AnalyseManager2.getTracker().onEventWithParams("pay_suc", payArgs);
            //跳转到支付成功页
            PayResult payResult = payPresenter.tradeInfo.payResult;
            // Cases are tried in order: turn-back info, member ID-card entry, jump URL, group
            // code, group-buy result route, then the normal success fragment.
            isTurnBack = payResult != null && payResult.mTurnBackInfo != null && payResult.mTurnBackInfo.appTurnBack;
            if (isTurnBack) {
                // Posts a successful buy_fans_welfare_success result event and shows any turn-back
                // text; closeBeforeHome runs at the end of this method.
                HotPlugEvents.ResultEvent event = new HotPlugEvents.ResultEvent();
                event.success = true;
                event.message = "buy_fans_welfare_success";
                if (payResult.mTurnBackInfo != null && !TextUtils.isEmpty(payResult.mTurnBackInfo.turnBackToast)) {
                    com.dovar.dtoast.c.a(MinebexApp.getApplication(), payResult.mTurnBackInfo.turnBackToast);
                }
                EventBus.getDefault().post(event);
            } else if (memberEnterType == MEMBER_ENTER_TYPE_ID_CARD) {
                com.dovar.dtoast.c.a(this, getString(R.string.member_card_buy_success));
                finish();
                HotPlugEvents.ResultEvent event = new HotPlugEvents.ResultEvent();
                event.success = true;
                event.message = "pay_id_card_number";
                EventBus.getDefault().post(event);
            } else if (payPresenter.tradeInfo.payResult != null && !TextUtils.isEmpty(payPresenter.tradeInfo.payResult.mJumpUrl)) {
                Ads ads = new Ads();
                ads.target = payPresenter.tradeInfo.payResult.mJumpUrl;
                AdRouter.open(ads, this);
                Class activityClass = HBRouter.getActivityName(payPresenter.tradeInfo.payResult.mJumpUrl);
                if (activityClass == null || !TextUtils.equals(activityClass.getName(), PayNewActivity.class.getName())) {
                    finish();
                }
            } else if (payPresenter.tradeInfo.payResult != null && !TextUtils.isEmpty(payPresenter.tradeInfo.payResult.mGroupCode)) {
                //合买支付成功页
                if (payPresenter.tradeInfo.payResult.mMemberStatus == 2) {
                    String paramsBuild = String.format("minebex://bb/pintuan/detail?group_code=%s&first_show_share=true", payPresenter.tradeInfo.payResult.mGroupCode);
                    HBRouter.open(this, paramsBuild);
                    finish();
                } else {
                    Bundle args = new Bundle();
                    args.putString("code", payPresenter.tradeInfo.payResult.mGroupCode);
                    putAnalyseTarget(args, "bb/pintuan/pay_result");
                    fragmentSwitcher.switchTo(((Class) UriRouter.routeFirst("beibeiaction://minebex/goto_pintuan_paysuccess")).getName(), args);
                    showNewUserGuide();
                }
            } else if ("bb/pintuan/pay_result".equals(getIntent().getStringExtra(INTENT_TARGET))) {
                // Same split as above, but the group code comes from the token extra, and the
                // in-place branch also offers the coupon share.
                if (payPresenter.tradeInfo.payResult != null && payPresenter.tradeInfo.payResult.mMemberStatus == 2) {
                    String paramsBuild = String.format("minebex://bb/pintuan/detail?group_code=%s&isFromPayPage=1", getIntent().getStringExtra("token"));
                    HBRouter.open(this, paramsBuild);
                    finish();
                } else {
                    Bundle args = new Bundle();
                    args.putString("code", getIntent().getStringExtra("token"));
                    putAnalyseTarget(args, "bb/pintuan/pay_result");
                    fragmentSwitcher.switchTo(((Class) UriRouter.routeFirst("beibeiaction://minebex/goto_pintuan_paysuccess")).getName(), args);
                    //分享优惠券
                    showShareCoupon();
                    showNewUserGuide();
                }
            } else {
                Bundle args = new Bundle();
                // The string trade id is parsed with CommonUtil.parseIntSafe for the success
                // fragment.
                args.putInt("tid", CommonUtil.parseIntSafe(payPresenter.tradeInfo.tradeId));
                if (payPresenter.tradeInfo.cardSuggestion != null) {
                    args.putParcelable("card_suggestion", payPresenter.tradeInfo.cardSuggestion);
                    LogUtils.info("PayActivity", "switch paysuccess card, " + payPresenter.tradeInfo.cardSuggestion.toJsonString());
                }
                putAnalyseTarget(args, "bb/trade/pay_success");
                args.putParcelable("pay_result", payPresenter.tradeInfo.payResult);
                // isJumpFightGroupPaySuccess picks the group-buy cart success fragment over the
                // regular one, and both paths show the new-user guide.
                if (payPresenter.tradeInfo.payResult != null && payPresenter.tradeInfo.payResult.isJumpFightGroupPaySuccess) {
                    fragmentSwitcher.switchTo(PinTuanCartPaySuccessFragment.class.getName(), args);
                    showNewUserGuide();
                } else {
                    fragmentSwitcher.switchTo(PaySuccessNewFragment.class.getName(), args);
                    showNewUserGuide();
                }
            }
        }

        // Only the success branch gets here. When bit 5 of mUserTag is set (mask 32, so tag 33
        // matches and 31 does not), the user info is saved again.
        MinebexUserInfo info = AccountManager.getUserInfo();
        if ((info.mUserTag & (1 << 5)) != 0) {
            AccountManager.saveUserInfo(info);
        }

        // An empty SpecialModel event is posted on EventBus after every success step.
        EventBus.getDefault().post(new SpecialModel());

        if (isTurnBack) {
            closeBeforeHome();
        }
    }

    @Override
    public void shareToPlatform(int platform, String title, String content, String imageUrl, String targetUrl,
            String extraText, int extraType, Bitmap bitmap, String extraPath, boolean extraFlag, Map extraParams) {
        // After the base share runs, an event_click is reported with a platform label looked up by
        // code; 7 maps to "" and codes outside 1 to 9 map to null.
        super.shareToPlatform(platform, title, content, imageUrl, targetUrl, extraText, extraType, bitmap, extraPath,
                extraFlag, extraParams);
        HashMap<String, Object> args = new HashMap<>();
        if (PageSessionManager.getInstance().currentPage != null) {
            args.put("router", PageSessionManager.getInstance().currentPage.router);
        }
        args.put("e_name", "支付成功页_分享点击");
        args.put("type", new HashMap<Integer, String>() {
            {
                put(1, "QQ空间");
                put(2, "微信好友");
                put(3, "朋友圈");
                put(9, "朋友圈图片");
                put(4, "新浪微博");
                put(5, "QQ好友");
                put(6, "复制信息");
                put(7, "");
                put(8, "短信");
            }
        }.get(platform));
        AnalyseManager2.getTracker().onEventWithParams("event_click", args);
    }

    /**
     * 开始结算
     */
    public final void createTrade() {
        // Called after creation, after an update with no further check, and after password
        // verification; it shows the paying message and asks the manager to pay with this
        // activity.
        showLoadingDialog(getString(R.string.pay_trade), true);
        payPresenter.payTrade(this);
    }

    /**
     * 提交订单流程
     */
    public final void payTrade() {
        // The current fragment's choices are copied into tradeInfo first; then STEP_PAY sets
        // buy_num and confirms, STEP_ERROR reprocesses with true, and any other step reprocesses
        // with false.
        showLoadingDialog(getString(R.string.loading_message), true);
        saveFragmentState();
        if (payStep == PayNewActivity.STEP_PAY) {
            // Passes the `buy_num` extra, defaulting to 0, to `setBuyNum` before
            // confirming.
            payPresenter.setBuyNum(getIntent().getIntExtra("buy_num", 0));
            payPresenter.requestConfirm();
        } else if (payStep == PayNewActivity.STEP_ERROR) {
            //去进行支付流程
            payPresenter.processTrade(true);
        } else {
            payPresenter.processTrade(false);
        }
    }

    public final void refreshTrade(boolean payDirect) {
        // payDirect true or the failure step gives processTrade(true), and everything else gives
        // processTrade(false).
        showLoadingDialog(getString(R.string.loading_message));
        if (payDirect || payStep == PayNewActivity.STEP_ERROR) {
            payPresenter.processTrade(true);
        } else {
            payPresenter.processTrade(false);
        }
    }

    /**
     * 获取购物车数据
     */
    public final ArrayList<CartItem> getCartItems() {
        // Null until a confirm has been accepted.
        if (confirmResult != null) {
            return confirmResult.cart_items;
        }
        return null;
    }

    // Joins with commas and no trailing separator, so ["a"] gives "a" and null or empty gives "".
    private static String joinWithComma(List<String> list) {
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

    // 0 until a confirm has been accepted.
    public final int getNeedCardStatus() {
        if (confirmResult != null) {
            return confirmResult.mNeedCardStatus;
        }
        return 0;
    }

    // Failed-order dialog: thumbnails of the failed items, 60 dp each with 2.5 dp margins, sit in
    // a scroll row 90% of the screen width. When isAll is set, a link opens the shipping-region
    // description page.
    private void showAddFailedDialog(String title, String message, List<MSItem> msItems, boolean isAll) {
        final Dialog another = new Dialog(this, R.style.dialog_dim);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_addfailed_view, null);

        final ImageView iv_cancel = (ImageView) dialogView.findViewById(R.id.iv_cancel);
        final TextView tv_failed_title = (TextView) dialogView.findViewById(R.id.tv_failed_title);
        final TextView tv_failed_message = (TextView) dialogView.findViewById(R.id.tv_failed_message);
        final TextView tv_change_position = (TextView) dialogView.findViewById(R.id.tv_change_position);
        final TextView tv_back_cart = (TextView) dialogView.findViewById(R.id.tv_back_cart);
        final LinearLayout failed_pic_layout = (LinearLayout) dialogView.findViewById(R.id.failed_pic_layout);
        final HorizontalScrollView failed_pic_scrollview = (HorizontalScrollView) dialogView.findViewById(R.id.failed_pic_scrollview);
        final TextView tv_goh5 = (TextView) dialogView.findViewById(R.id.tv_goh5);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (CommonUtil.getScreenWidth(this) * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        failed_pic_scrollview.setLayoutParams(params);

        // No items, or a null list, hides the thumbnail row.
        if (msItems != null && msItems.size() > 0) {
            failed_pic_scrollview.setVisibility(View.VISIBLE);
            int width = CommonUtil.dpToPx(this, 60.0f);
            int defaultMargin = CommonUtil.dpToPx(this, 2.5f);
            for (int i = 0; i < msItems.size(); i++) {
                CustomImageView imageView = new CustomImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                layoutParams.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
                imageView.setLayoutParams(layoutParams);
                ImageRequest request = ImageLoader.with(this).load(msItems.get(i).img);
                request.imageType = 2;
                request.into(imageView);
                failed_pic_layout.addView(imageView);
            }
        } else {
            failed_pic_scrollview.setVisibility(View.GONE);
        }

        tv_failed_title.setText(title);
        tv_failed_message.setText(message);
        if (isAll) {
            tv_goh5.setVisibility(View.VISIBLE);

            tv_goh5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = RouteIntents.webviewIntent(PayNewActivity.this);
                    intent.putExtra("url", ConfigManager.getInstance().getShippingDescLink());
                    intent.putExtra("title", "关于特定地区不发货");
                    ChatNavigator.launch(PayNewActivity.this, intent);
                }
            });

        } else {
            tv_goh5.setVisibility(View.GONE);
        }

        tv_back_cart.setText("返回购物车");
        // Back-to-cart closes the dialog if shown and finishes the activity.
        tv_back_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (another.isShowing()) {
                    another.dismiss();
                }
                finish();
            }
        });
        tv_change_position.setText("修改收货地址");
        // Changing the address casts the current fragment to PayNewFragment and opens its address
        // picker.
        tv_change_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (another.isShowing()) {
                    another.dismiss();
                }
                PayNewFragment currentFragment = (PayNewFragment) fragmentSwitcher.getFragment(fragmentSwitcher.currentTag);
                currentFragment.openAddressSelect();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (another.isShowing()) {
                    another.dismiss();
                }
            }
        });
        another.setContentView(dialogView);

        if (!another.isShowing()) {
            another.show();
            another.show();
        }
    }

    // Used by the overseas confirm dialog after it sets confirmAction; it simply runs submitTrade.
    public final void resubmit() {
        submitTrade();
    }

    public final void submitTrade() {
        // Fragment choices are copied into tradeInfo before the loading dialog and the create
        // request.
        saveFragmentState();
        showLoadingDialog(getString(R.string.submit_trade), true);
        payPresenter.createTrade();
    }

    /**
     * 从当前fragment读取用户选择的支付方式等信息
     */
    private void saveFragmentState() {
        // Each of the three fragment types supplies its chosen pay method, and only the order
        // fragment also supplies product messages; any other fragment leaves tradeInfo unchanged.
        Fragment fragment = fragmentSwitcher.getFragment(fragmentSwitcher.currentTag);
        if (fragment instanceof PayNewFragment) {
            PayNewFragment tradeFragment = (PayNewFragment) fragment;
            payPresenter.tradeInfo.payMethod = tradeFragment.getThirdPayType();
            payPresenter.tradeInfo.productMessages = tradeFragment.buildProductMessages();
        } else if (fragment instanceof PayErrorNewFragment) {
            PayErrorNewFragment errorFragment = (PayErrorNewFragment) fragment;
            payPresenter.tradeInfo.payMethod = errorFragment.getThirdPayType();
        } else if (fragment instanceof PayAgainNewFragment) {
            PayAgainNewFragment payAgainFragment = (PayAgainNewFragment) fragment;
            payPresenter.tradeInfo.payMethod = payAgainFragment.getThridPayType();
        }
    }

    public final void showTipDialog(String title, String message) {
        // The tip dialog cannot be cancelled; confirming finishes the activity, and the cancel
        // button has empty text and no action.
        final BdCommonDialog dialog = new BdCommonDialog(this);
        dialog.setTitle(title).setMessage(message).setCancelButton("", view -> noOpClick(view))
                .setSureButton("确定", view -> {
                    dialog.dismiss();
                    finish();
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the group-buy result route, with a group-buy success page registered, switches
        // fragments; the code comes from the token extra of getIntent().
        String target = intent.getStringExtra(INTENT_TARGET);
        Object pintuanPage = UriRouter.routeFirst("beibeiaction://minebex/goto_pintuan_paysuccess");
        if (TextUtils.equals("bb/pintuan/pay_result", target) && pintuanPage != null) {
            Bundle args = new Bundle();
            args.putString("code", getIntent().getStringExtra("token"));
            putAnalyseTarget(args, "bb/pintuan/pay_result");
            fragmentSwitcher.switchTo(((Class) pintuanPage).getName(), args);
            showShareCoupon();
            showNewUserGuide();
        }
    }

    @Override
    public boolean onPreFinish() {
        // Handles leaving by the fragment shown: the failure and order pages ask first and return
        // true. The success page opens app home at tab 3, and the group-buy page finishes; both
        // return false. Other fragments also return false.
        String currentTag = fragmentSwitcher.currentTag;
        if (TextUtils.equals(currentTag, PayErrorNewFragment.class.getName())) {

            // Member entries leave the failure page at once; others confirm before opening the
            // unpaid order list.
            if (memberEnterType != -1) {
                finish();
            } else {
                Runnable openOrderList = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(PayNewActivity.this,
                                HBRouter.getActivityName(HBRouter.URL_SCHEME + "://obm/trade/order_list"));
                        intent.putExtra("status", "waiting_for_pay");
                        // Invite flows start the order list in a fresh task and mark it with
                        // isinvite=1.
                        if (payPresenter.tradeInfo.isInvite) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("isinvite", 1);
                        }
                        ChatNavigator.launch(PayNewActivity.this, intent);
                        PayNewActivity.this.finish();
                    }
                };
                final BdCommonDialog dialog = new BdCommonDialog(PayNewActivity.this);
                dialog.setTitle("温馨提示").setMessage(getString(R.string.pay_give_up)).setCancelButton("取消", view -> dialog.dismiss()
                ).setSureButton("确定", view -> {
                    dialog.dismiss();
                    openOrderList.run();
                });
                dialog.show();
            }
            return true;
        } else if (TextUtils.equals(currentTag, PaySuccessNewFragment.class.getName())) {
            Intent intent = RouteIntents.appSchemeIntent(PayNewActivity.this);
            intent.putExtra("from_pay", true);
            intent.putExtra("tab", 3);
            if (payPresenter.tradeInfo.isInvite) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            ChatNavigator.launch(PayNewActivity.this, intent);
            PayNewActivity.this.finish();
        } else if (UriRouter.routeFirst("beibeiaction://minebex/goto_pintuan_paysuccess") != null && TextUtils.equals(currentTag, ((Class) UriRouter.routeFirst("beibeiaction://minebex/goto_pintuan_paysuccess")).getName())) {
            finish();
        } else if (TextUtils.equals(currentTag, PayNewFragment.class.getName())) {
            // The pending result runs at most once; a true first value returns at once without the
            // stay dialog.
            if (pendingTradeResult != null) {
                boolean cancel = (Boolean) pendingTradeResult.invoke()[0];
                pendingTradeResult = null;
                if (cancel) return true;
            }
            final BdCommonDialog dialog = new BdCommonDialog(PayNewActivity.this);
            // The cancel button leaves and finishes, while the confirm button only closes the
            // dialog and stays.
            dialog.setTitle("温馨提示").setMessage(getString(R.string.pay_stay)).setCancelButton("去意已决",
                    view -> {dialog.dismiss();
                        finish();}).setSureButton("我再想想", view -> dialog.dismiss());
            dialog.show();
            return true;
        }
        return false;
    }

    // Returns true when neither popup is given. Otherwise it shows the credit authentication
    // dialog, or the confirm popup with exposure tracking on STEP_PAY and STEP_TRANSACTION, and
    // returns false.
    public final boolean showPayPopups(final BeidaiPayAuthePop beidaiAuthePop, final ConfirmPayPop confirmPop) {
        if (beidaiAuthePop != null) {
            BeidaiDoubleAutheDialog dialog = new BeidaiDoubleAutheDialog(this, beidaiAuthePop);
            dialog.show();
            return false;
        } else if (confirmPop != null) {
            HBDialog.Builder builder = new HBDialog.Builder(this);
            builder.setTitle(confirmPop.mTitle);
            builder.setMessage(confirmPop.mContent);
            if (!TextUtils.isEmpty(confirmPop.mCancelText)) {
                builder.setNegativeButton(confirmPop.mCancelText, null);
            }
            if (!TextUtils.isEmpty(confirmPop.mConfirmText)) {
                // Confirming opens mCconfirmTarget through AdRouter; the cancel button, when
                // labelled, has no listener.
                builder.setPositiveButton(confirmPop.mConfirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Ads ad = new Ads();
                        ad.target = confirmPop.mCconfirmTarget;
                        AdRouter.open(ad, mContext);
                    }
                });
            }
            builder.show();
            Map<String, Object> args = new HashMap<>(2);
            args.put("router", "bb/trade/pay");
            if (payStep == STEP_PAY) {
                args.put("e_name", "结算页_绑卡弹窗_曝光");
                AnalyseManager2.getTracker().onEventWithParams("float_start", args);
            } else if (payStep == STEP_TRANSACTION) {
                args.put("e_name", "二次支付页_绑卡弹窗_曝光");
                args.put("tid", payPresenter.tradeInfo.tradeId);
                AnalyseManager2.getTracker().onEventWithParams("float_start", args);
            }
            return false;
        }
        return true;
    }

    public final boolean showPayPopupsWithPending(BeidaiPayAuthePop beidaiAuthePop, final ConfirmPayPop confirmPop, final ConfirmPayPop greyPop) {
        // saveFragmentState runs first so payMethod reflects the fragment's current choice; only
        // method 11 can show a popup, and any other method returns true.
        saveFragmentState();
        if (payPresenter.tradeInfo.payMethod != 11) {
            return true;
        }
        if (beidaiAuthePop != null) {
            BeidaiDoubleAutheDialog dialog = new BeidaiDoubleAutheDialog(this, beidaiAuthePop);
            dialog.show();
            return false;
        } else if (confirmPop != null) {
            HBDialog.Builder builder = new HBDialog.Builder(this);
            builder.setTitle(confirmPop.mTitle);
            builder.setMessage(confirmPop.mContent);
            if (!TextUtils.isEmpty(confirmPop.mCancelText)) {
                builder.setNegativeButton(confirmPop.mCancelText, null);
            }
            if (!TextUtils.isEmpty(confirmPop.mConfirmText)) {
                builder.setPositiveButton(confirmPop.mConfirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Ads ad = new Ads();
                        ad.target = confirmPop.mCconfirmTarget;
                        AdRouter.open(ad, mContext);
                    }
                });
            }
            builder.show();
            Map<String, Object> args = new HashMap<>(2);
            args.put("router", "bb/trade/pay");
            if (payStep == STEP_PAY) {
                args.put("e_name", "结算页_绑卡弹窗_曝光");
                AnalyseManager2.getTracker().onEventWithParams("float_start", args);
            } else if (payStep == STEP_TRANSACTION) {
                args.put("e_name", "二次支付页_绑卡弹窗_曝光");
                args.put("tid", payPresenter.tradeInfo.tradeId);
                AnalyseManager2.getTracker().onEventWithParams("float_start", args);
            }
            return false;
        } else if (greyPop != null) {
            final BdCommonDialog dialog = new BdCommonDialog(PayNewActivity.this);
            dialog.setTitle(greyPop.mTitle).setMessage(greyPop.mContent);
            if (!TextUtils.isEmpty(greyPop.mCancelText)) {
                dialog.setCancelButton(greyPop.mCancelText, view -> dialog.dismiss());
            }
            if (!TextUtils.isEmpty(greyPop.mConfirmText)) {
                dialog.setSureButton(greyPop.mConfirmText, view -> {
                    dialog.dismiss();
                    Ads ad = new Ads();
                    ad.target = greyPop.mCconfirmTarget;
                    AdRouter.open(ad, mContext);
                });
            }
            dialog.show();
            return false;
        }
        return true;
    }

    // An EventBus VIP choice stores event.value in isSelectedVip and submits through payTrade
    // again, unless the manager or tradeInfo is null.
    public void onEventMainThread(IntHolder event) {
        if (payPresenter != null && payPresenter.tradeInfo != null) {
            payPresenter.tradeInfo.isSelectedVip = event.value;
            payTrade();
        }
    }

    public void onEventMainThread(IntEvent event) {
        // Any value other than 1 stops loading, tears down the manager's work, and moves to the
        // retry step unless that is already the step.
        if (event.value != 1) {
            dismissLoadingDialog();
            payPresenter.destroy();
            if (payStep != STEP_TRANSACTION) {
                goToStep(STEP_TRANSACTION);
            }
        }
    }

    @Override
    public String getRouter(List<String> trackers, int position) {
        // Falls back to the order route when no target extra is present.
        String route = HBRouter.getString(getIntent().getExtras(), INTENT_TARGET);
        return TextUtils.isEmpty(route) ? "bb/trade/pay" : route;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The loading dialog is dropped whenever the activity pauses, so a reply that arrives
        // later finds none to dismiss.
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        // The manager is destroyed, unfinished code requests are finished, and the code dialog is
        // dismissed before EventBus unregistration and the base teardown.
        if (payPresenter != null) {
            payPresenter.destroy();
        }
        if (verifyCodeRequest != null && !verifyCodeRequest.isFinished) {
            verifyCodeRequest.finish();
            verifyCodeRequest = null;
        }
        if (sendCodeRequest != null && !sendCodeRequest.isFinished) {
            sendCodeRequest.finish();
            sendCodeRequest = null;
        }
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 把支付方式列表交给当前fragment展示
     */
    private void applyPayList(PayListModel model) {
        // A null model changes nothing; otherwise the first matching fragment type loads it, and
        // the order fragment also rechecks its deposit cells.
        if (model != null) {
            Fragment currentFragment = fragmentSwitcher.getFragment(fragmentSwitcher.currentTag);
            if (currentFragment instanceof PayNewFragment) {
                PayNewFragment fragment = (PayNewFragment) currentFragment;
                fragment.presenter.load(model);
                fragment.checkDepositCells();
                return;
            }
            if (currentFragment instanceof PayErrorNewFragment) {
                ((PayErrorNewFragment) currentFragment).presenter.load(model);
                return;
            }
            if (currentFragment instanceof PayAgainNewFragment) {
                ((PayAgainNewFragment) currentFragment).presenter.load(model);
            }
        }
    }

    private void sendPayResultBroadcast() {
        // Local broadcast sent on process results, balance pay failures and completed payments, so
        // listeners inside the app learn the outcome.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.beirong.beidai.pay_result"));
    }

    private void openBeidaiInstallment() {
        // Starts the installment route for result with the cart ids and real payment, and hands
        // this activity to BdPayTermSelectActivity; if the route has no activity, nothing happens.
        Class activityClass = HBRouter.getActivityName("beidian://bb/beidai/installment");
        if (activityClass != null) {
            Intent intent = new Intent(mContext, activityClass);
            intent.putExtra("cart_ids", payPresenter.tradeInfo.cartIds);
            intent.putExtra("amount", payPresenter.tradeInfo.realPayment);
            ActivityJumper.startForResult(mContext, intent, -1);
            BdPayTermSelectActivity.setPayActivity(this);
        }
    }

    private void resetCodeButton() {
        // Cancels and clears the countdown, then re-enables the button with its base text; either
        // part is skipped when its object is null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (getCodeButton != null) {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(getString(R.string.pay_apply_bind_phone_get_code));
        }
    }

    private void sendBalanceCode() {
        // An unfinished earlier send is finished, then a new request with sendCodeListener goes to
        // ApiBlockChecker.checkBlocked.
        if (sendCodeRequest != null && !sendCodeRequest.isFinished) {
            sendCodeRequest.finish();
        }
        sendCodeRequest = new SendBalanceCodeRequest();
        sendCodeRequest.setRequestListener(sendCodeListener);
        ApiBlockChecker.checkBlocked(sendCodeRequest);
    }

    private void verifyBalanceCode(String code) {
        // The verify request carries the typed code, plus type=pic once a picture code was
        // requested; the loading dialog is closed by verifyCodeListener.
        if (verifyCodeRequest != null && !verifyCodeRequest.isFinished) {
            verifyCodeRequest.finish();
        }
        verifyCodeRequest = new VerifyBalanceCodeRequest();
        verifyCodeRequest.mEntityParams.put("code", code);
        if (useImageCode) {
            verifyCodeRequest.mEntityParams.put("type", "pic");
        }
        verifyCodeRequest.setRequestListener(verifyCodeListener);
        ApiBlockChecker.checkBlocked(verifyCodeRequest);
        showLoadingDialog("正在验证...");
    }

    // Shared empty listener for cancel buttons whose label is left empty.
    private static void noOpClick(View v) {
    }

    // One reusable non-cancelable status dialog: status 1 shows the checking text and 2 the
    // timeout text. Confirming in state 2 or 3 opens app home at tab 3 with the trade id.
    public final class StatusDialogHelper {
        public BdCommonDialog statusDialog;
        /**
         * Holds the outer activity so the confirm handler can read its trade id and start
         * activities.
         */
        private PayNewActivity activity = PayNewActivity.this;
        //1：正在确认付款结果，2：确认超时
        private int status = 1;

        public StatusDialogHelper() {
            statusDialog = new BdCommonDialog(PayNewActivity.this);
            statusDialog.setTitle("支付状态").setMessage("正在确认付款结果，请稍候...")
                    .setCancelButton("", view -> noOpClick(view))
                    .setSureButton("确定", view -> onConfirmClick(view));
            statusDialog.setCancelable(false);
        }

        /**
         * In the checking state the confirm button only closes the dialog.
         */
        private void onConfirmClick(View v) {
            statusDialog.dismiss();
            switch (status) {
                case 1:
                    statusDialog.dismiss();
                    break;
                case 2:
                case 3:
                    Intent intent = RouteIntents.appSchemeIntent(activity);
                    intent.putExtra("from_pay", true);
                    intent.putExtra("tab", 3);
                    intent.putExtra("tid", activity.payPresenter.tradeInfo.tradeId);
                    activity.startActivity(intent);
                    break;
            }
        }

        public final void showChecking() {
            // Resets to the checking state and text each time, so a dialog left in the timeout
            // state returns to checking; errors from show are swallowed.
            status = 1;
            statusDialog.setMessage("正在确认付款结果，请稍候...");
            if (!statusDialog.isShowing()) {
                try {
                    statusDialog.show();
                } catch (Exception e) {
                }
            }
        }

        public final void showTimeout() {
            // Switches to the timeout state so the confirm button leads to the order view rather
            // than just closing.
            status = 2;
            statusDialog.setMessage("确认超时了，如果你已完成付款，可能是支付宝未及时返回付款结果，请稍后返回我的贝店查看订单状态");
            if (!statusDialog.isShowing()) {
                statusDialog.show();
            }
        }
    }

    // Resend countdown that disables the get-code button and prefixes its label with the seconds
    // left.
    public final class CodeCountDownTimer extends CountDownTimer {
        private Button codeButton;
        private PayNewActivity activity;
        private String baseText;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);
            activity = PayNewActivity.this;
            codeButton = button;
            // The base label is read from the button's own context once, at construction.
            baseText = button.getContext().getString(R.string.pay_apply_bind_phone_get_code);
        }

        @Override
        public void onFinish() {
            // With a button, resetCodeButton re-enables it and also cancels and clears
            // countDownTimer; without one, only the field is cleared.
            if (codeButton != null) {
                activity.resetCodeButton();
            } else {
                activity.countDownTimer = null;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks are skipped while the code dialog is hidden. For example, 42300 ms left shows
            // (42)... before the base label.
            if (activity.verifyDialog.isShowing() && codeButton != null) {
                codeButton.setEnabled(false);
                codeButton.setText("(" + millisUntilFinished / 1000L + ")..." + baseText);
            }
        }
    }
}
