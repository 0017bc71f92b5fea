/*
 * Runs the freight payment page for a pickup shipment. onCreate reads a ShipmentPayModel from the
 * arguments and copies its biz id and type into activity.payHelper.tradeInfo, which loadPayInfo
 * needs; onViewCreated draws the model's name and value rows and makes the first request.
 * loadPayInfo fetches balance, amounts and the server's default pay method with
 * GetNoOrderPayInfoRequest, writes them into tradeInfo and updates the balance text, checkbox and
 * radio buttons. Toggling the balance row reloads with the opposite flag. The pay button then
 * chooses between direct coupon payment, the password dialog and the set-password page based on
 * what the last load stored in tradeInfo.
 */
package com.valsaro.minebex.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.aftersale.model.ShipmentPayModel;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.pay.dialog.BalancePasswordDialog;
import com.valsaro.minebex.pay.model.PayCouponInfoResult;
import com.valsaro.minebex.pay.request.GetNoOrderPayInfoRequest;
import com.valsaro.minebex.pay.view.FreightTipView;
import com.valsaro.beishop.bdbase.BeidianUtils;

import java.util.HashMap;
import java.util.Map;

@TrackingConfig(name = "上门取件运费支付")
public class PaymentFreightFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout container;
    private RadioButton wxRadio;
    private RadioButton alipayRadio;
    private TextView balanceTitle;
    private TextView balanceSubtitle;
    private CheckBox balanceCheckBox;
    private ShipmentPayModel payModel;

    private PayFreightActivity activity;

    /**
     * Balance amount from the last successful load; it is only sent with the balance-toggle
     * tracking event.
     */
    private int cashBalance;
    /**
     * Mirrors the server's mIsUsedCashBalance from the last response, not the value that was
     * requested.
     */
    private boolean useBalance = true;
    /**
     * True until the first successful response has set the radio buttons from the server's default
     * method.
     */
    private boolean defaultApplied = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with a ClassCastException if the host is not a PayFreightActivity.
        activity = (PayFreightActivity) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            payModel = (ShipmentPayModel) args.getSerializable("pay_info");
        }
        // Without a model, tradeInfo keeps its earlier biz id and type, and an empty id makes
        // loadPayInfo show the error dialog.
        if (payModel != null && activity != null) {
            activity.payHelper.tradeInfo.payBizId = payModel.mPayBizId;
            activity.payHelper.tradeInfo.payBizType = payModel.mPayBizType;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_pay_freight, container, false);
        this.container = (LinearLayout) findViewById(R.id.ll_top_container);
        wxRadio = (RadioButton) findViewById(R.id.cb_pay_with_wx_client);
        alipayRadio = (RadioButton) findViewById(R.id.cb_pay_with_alipay_client);
        balanceTitle = (TextView) findViewById(R.id.tv_pay_with_balance);
        balanceSubtitle = (TextView) findViewById(R.id.tv_pay_with_balance_sub_tilte);
        balanceCheckBox = (CheckBox) findViewById(R.id.cb_pay_with_balance);
        findViewById(R.id.ll_wx_pay).setOnClickListener(this);
        findViewById(R.id.ll_alipay).setOnClickListener(this);
        findViewById(R.id.btn_pay_order).setOnClickListener(this);
        findViewById(R.id.ll_pay_with_balance).setOnClickListener(this);
        alipayRadio.setOnClickListener(this);
        wxRadio.setOnClickListener(this);
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load asks the server to use the balance; the response decides whether the
        // checkbox ends up checked.
        loadPayInfo(true);
        if (payModel != null) {
            // Clears the layout's existing children before adding one FreightTipView per result
            // row.
            container.removeAllViews();
            for (ShipmentPayModel.ResultBean item : payModel.mResult) {
                FreightTipView itemView = new FreightTipView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                container.addView(itemView, layoutParams);
                itemView.tipText.setText(item.mName);
                itemView.valueText.setText(item.mValue);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // pay method 3: WeChat, 2: Alipay
        if (id == R.id.ll_wx_pay || id == R.id.cb_pay_with_wx_client) {
            alipayRadio.setChecked(false);
            wxRadio.setChecked(true);
            activity.payHelper.tradeInfo.payMethod = 3;
            trackPayMethod("微信");
        } else if (id == R.id.ll_alipay || id == R.id.cb_pay_with_alipay_client) {
            alipayRadio.setChecked(true);
            wxRadio.setChecked(false);
            activity.payHelper.tradeInfo.payMethod = 2;
            trackPayMethod("支付宝");
        } else if (id == R.id.ll_pay_with_balance) {
            // Asks for the opposite of the last server-confirmed state, and the checkbox changes
            // only when the reply arrives; for example, useBalance true sends 0, and a reply with
            // mIsUsedCashBalance 0 unchecks it.
            loadPayInfo(!useBalance);
            // Runs before the reply, so the tracked amount is the cashBalance from the previous
            // load.
            trackBalancePayClick(!useBalance);
        } else if (id == R.id.btn_pay_order) {
            Map<String, Object> params = new HashMap<>();
            params.put("e_name", "上门取件支付页面点击支付");
            PageTracker.getInstance().trackGlobalEvent("event_click", params);

            // Checked in order: a missing biz id shows an error; a cashBalance of 0 pays directly
            // without a password; otherwise a set password opens the dialog, and with none the
            // set-password page opens, so a balance of 500 with no password leads to that page.
            if (TextUtils.isEmpty(activity.payHelper.tradeInfo.payBizId)) {
                activity.showErrorDialog("参数错误", "获取支付信息失败");
            } else if (activity.payHelper.tradeInfo.cashBalance == 0) {
                activity.payHelper.payCoupon(activity);
            } else if (activity.payHelper.tradeInfo.hasPayPassword) {
                new BalancePasswordDialog(activity, activity.payHelper.tradeInfo.memberTel, new PayFreightPasswordListener(activity)).show();
            } else {
                String setPasswordUri = "obm://obm/shop/withdraw_setPayPassword";
                // The phone number is added as a tel query parameter only when memberTel is not
                // empty.
                if (!TextUtils.isEmpty(activity.payHelper.tradeInfo.memberTel)) {
                    setPasswordUri += "?tel=" + activity.payHelper.tradeInfo.memberTel;
                }
                // Opens through the app's current activity rather than the fragment's host.
                HBRouter.open(MinebexApp.getCurrentActivity(), setPasswordUri);
            }
        }
    }

    private void trackBalancePayClick(boolean use) {
        String action = use ? "打开余额支付" : "关闭余额支付";
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "上门取件支付页面选择余额支付");
        params.put("used_amount", cashBalance);
        params.put("action", action);
        PageTracker.getInstance().trackGlobalEvent("event_click", params);
    }

    private void loadPayInfo(final boolean useBalance) {
        GetNoOrderPayInfoRequest request = new GetNoOrderPayInfoRequest();
        // Set before the id check; with a missing id the method returns before any loading dialog
        // or request is made.
        request.setPayBizType(activity.payHelper.tradeInfo.payBizType);
        if (TextUtils.isEmpty(activity.payHelper.tradeInfo.payBizId)) {
            activity.showErrorDialog("参数错误", "获取支付信息失败");
            return;
        }
        request.setPayBizId(activity.payHelper.tradeInfo.payBizId);
        // The server expects 1 to use the balance and 0 to leave it out.
        if (useBalance) {
            request.setUseCashBalance(1);
        } else {
            request.setUseCashBalance(0);
        }
        request.setRequestListener(new ResultCallback<PayCouponInfoResult>() {
            @Override
            public final void onSuccess(PayCouponInfoResult result) {
                if (result != null) {
                    // A reply marked as failed or carrying no data only shows the server's message
                    // and leaves tradeInfo and the views unchanged.
                    if (!result.success || result.data == null) {
                        com.dovar.dtoast.c.a(activity, result.message);
                    } else {
                        cashBalance = result.data.mCashBalance;
                        // Both amounts go through BeidianUtils.concatPrice with a yuan sign before
                        // being shown.
                        String balanceText = "余额抵扣" + BeidianUtils.concatPrice("¥", result.data.mCashBalance);
                        String balanceSubText = "可用余额" + BeidianUtils.concatPrice("¥", result.data.mTotalBalance);
                        balanceTitle.setText(balanceText);
                        balanceSubtitle.setText(balanceSubText);
                        activity.payHelper.tradeInfo.timestamp = result.data.ts;
                        // cashBalance and hasPayPassword stored here pick the pay-button branch in
                        // onClick.
                        activity.payHelper.tradeInfo.cashBalance = result.data.mCashBalance;
                        activity.payHelper.tradeInfo.paySubtype = result.data.mPaySubtype;
                        activity.payHelper.tradeInfo.realPayment = result.data.mRealPayment;
                        activity.payHelper.tradeInfo.hasPayPassword = result.data.mHasPwd == 1;
                        // Written through the outer reference because the method's parameter has
                        // the same name.
                        PaymentFreightFragment.this.useBalance = result.data.mIsUsedCashBalance == 1;
                        if (PaymentFreightFragment.this.useBalance) {
                            balanceCheckBox.setChecked(true);
                        } else {
                            balanceCheckBox.setChecked(false);
                        }
                        // the server's default pay method is applied only on the first load
                        if (defaultApplied) {
                            // Any value other than "alipay", null included, selects WeChat,
                            // matching the codes in onClick.
                            if (TextUtils.equals(result.data.mDefaultPayMethod, "alipay")) {
                                alipayRadio.setChecked(true);
                                wxRadio.setChecked(false);
                                activity.payHelper.tradeInfo.payMethod = 2;
                            } else {
                                alipayRadio.setChecked(false);
                                wxRadio.setChecked(true);
                                activity.payHelper.tradeInfo.payMethod = 3;
                            }
                            defaultApplied = false;
                        }
                    }
                } else {
                    // A null reply is treated the same as a request error.
                    activity.showErrorDialog("请求错误", "获取支付信息失败");
                }
            }

            @Override
            public final void onComplete() {
                // Closes the loading dialog that loadPayInfo opens just before queueing the
                // request.
                dismissLoadingDialog();
            }

            @Override
            public final void onError(Exception e) {
                activity.showErrorDialog("请求错误", "获取支付信息失败");
            }
        });
        // The loading dialog is shown only after the biz id check has passed, so the early return
        // leaves none open.
        showLoadingDialog();
        addRequestToQueue(request);
    }

    /**
     * Static because it uses only its argument and the global PageTracker.
     */
    private static void trackPayMethod(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "上门取件支付页面选择支付方式");
        params.put("pay_type", type);
        PageTracker.getInstance().trackGlobalEvent("event_click", params);
    }
}
