/*
 * Lets the user switch balance no-password payment and Alipay withholding on or off through two
 * CheckBoxes. Every onResume shows a loading dialog and queues a status check whose callback sets
 * both switches and their texts. Touches on either switch are consumed, so switches change only
 * through callbacks: the balance switch either routes a disable action directly or first routes a
 * password input whose verified token then routes the enable action, and the Alipay switch queues
 * a sign or unsign request. Static helpers take the activity as a parameter, and each static
 * nested callback or listener holds its own reference to it.
 */
package com.valsaro.beishop.mine.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.R2;
import com.valsaro.beishop.mine.settings.alipay.MinebexTradePayWithHoldSignRequest;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest.PswdVerifyResult;
import com.valsaro.beishop.mine.settings.request.BalancePayPswdStatusCheckRequest;

/**
 * 余额支付免密设置
 */
@Router(bundleName = "Mine", value = {"obm/user/balance_pay_without_password"})
@TrackingConfig(name = "余额支付免密设置")
public class BalancePayDirectlySetActivity extends BdBaseActivity {
    @BindView(R2.id.hb_topBar)
    HBTopbar mTopbar;
    @BindView(R2.id.iv_switcher)
    CheckBox mSwitcher;
    @BindView(R2.id.iv_switcher_alipay)
    CheckBox mSwitcherAlipay;
    @BindView(R2.id.tv_no_pwd)
    TextView mTvNoPwd;
    @BindView(R2.id.tv_alipay_withhold)
    TextView mTvAlipayWithhold;
    @BindView(R2.id.tv_desc)
    TextView mTvDesc;
    private String payChannel = "beidian_alipaysdk";
    // Replaced by a fresh request on every onResume.
    private BalancePayPswdStatusCheckRequest pswdStatusRequest;
    // Copied from noPwdAmtLimit on each successful status check.
    String noPwdAmountLimit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_balance_pay_without_pswd);
        mTopbar.setTitle("免密支付设置");
        // Touch listeners that consume the event, rather than check listeners, so a tap starts a
        // server flow instead of toggling the box.
        mSwitcher.setOnTouchListener(new NoPwdSwitcherTouchListener(this));
        mSwitcherAlipay.setOnTouchListener(new AlipaySwitcherTouchListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the password input or from Alipay re-reads both
        // states from the server; the loading dialog closes in PswdStatusCheckCallback.
        showLoadingDialog();
        pswdStatusRequest = new BalancePayPswdStatusCheckRequest();
        pswdStatusRequest.setRequestListener(new PswdStatusCheckCallback(this));
        addRequestToQueue(pswdStatusRequest);
    }

    static void setNoPwdSwitcherChecked(BalancePayDirectlySetActivity activity, boolean checked) {
        activity.mSwitcher.setChecked(checked);
    }

    static void setAlipaySwitcherChecked(BalancePayDirectlySetActivity activity, boolean checked) {
        activity.mSwitcherAlipay.setChecked(checked);
    }

    // Shows the loading dialog, which NoPwdStatusChangeCallback closes, then routes the
    // status-change action. For example, enabling with token abc gives no_pwd=1&token=abc;
    // disabling passes a null token, which String.valueOf turns into the text null.
    static void changeNoPwdStatus(BalancePayDirectlySetActivity activity, boolean noPwdStatus, String token) {
        activity.showLoadingDialog();
        String url = String.format("beibeiaction://minebex/pay_pswd_status_change?no_pwd=%d&token=%s",
                noPwdStatus ? 1 : 0, String.valueOf(token));
        UriRouter.route(url, new NoPwdStatusChangeCallback(activity, noPwdStatus));
    }

    static void showPayPasswordInput(BalancePayDirectlySetActivity activity) {
        // The routed action answers PayPasswordInputCallback with a JSON string describing the
        // verification result; no loading dialog is shown for this step.
        String url2 = "beibeiaction://minebex/show_balance_pay_password_action?show_no_pswd_check=false";
        UriRouter.route(url2, new PayPasswordInputCallback(activity));
    }

    static void signAlipayWithhold(BalancePayDirectlySetActivity activity) {
        // Argument 1 is used for signing while unsignAlipayWithhold passes 2; neither path shows a
        // loading dialog, so their callbacks have none to close.
        MinebexTradePayWithHoldSignRequest request = new MinebexTradePayWithHoldSignRequest(1);
        request.setRequestListener(new AlipayWithholdSignCallback(activity));
        activity.addRequestToQueue(request);
    }

    static void unsignAlipayWithhold(BalancePayDirectlySetActivity activity) {
        MinebexTradePayWithHoldSignRequest request = new MinebexTradePayWithHoldSignRequest(2);// 解除免密
        request.setRequestListener(new AlipayWithholdUnsignCallback(activity));
        activity.addRequestToQueue(request);
    }

    // Null data shows nothing. When lock info is present only the lock dialog appears; otherwise a
    // wrong-password dialog reports the tries left, for example mTryLeftCount 2 gives 还剩2次机会.
    static void showVerifyFailedDialog(BalancePayDirectlySetActivity activity, TradePayPswdVerifyRequest.Data data) {
        if (data != null) {
            if (data.mLockInfo != null) {
                //锁定
                final TradePayPswdVerifyRequest.LockInfo lockInfo = data.mLockInfo;
                final CommonAlertDialog dialog = new CommonAlertDialog(activity);
                // The cancel button's label is the lock time formatted by
                // BeidianUtils.formatCountdown; the ok button leads to password recovery.
                dialog.setTitleText(lockInfo.title)
                        .setMessageText(lockInfo.desc)
                        .setMessageGravity(Gravity.CENTER)
                        .setOkTextColor(R.color.text_black)
                        .setOkButton("找回密码", new FindPasswordClickListener(activity, dialog))
                        .setCancelButton(BeidianUtils.formatCountdown(lockInfo.lockTime), new LockCountdownClickListener(activity, dialog));
                // Back presses and outside touches cannot close the lock dialog, so one of its two
                // buttons must be chosen.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return;
            }
            int mTryLeftCount = data.mTryLeftCount;
            CommonAlertDialog dialog = new CommonAlertDialog(activity);
            dialog.setTitleText("余额支付密码错误")
                    .setMessageText(String.format("还剩%d次机会", mTryLeftCount))
                    .setMessageGravity(Gravity.CENTER)
                    .hideCancel()
                    .setOkTextColor(R.color.text_black)
                    .setOkButton("确定", new WrongPasswordOkClickListener(activity, dialog))
                    .show();
        }
    }

    static void openFindPayPassword() {
        // Adds the account phone as the tel query when it is non-empty, for example a phone of 123
        // gives withdraw_setPayPassword?tel=123; opens from MinebexApp.getCurrentActivity()
        // because this helper receives no activity.
        String url = !TextUtils.isEmpty(AccountManager.getUserInfo().mTelephone)
                ? "obm://obm/shop/withdraw_setPayPassword?tel=" + AccountManager.getUserInfo().mTelephone
                : "obm://obm/shop/withdraw_setPayPassword";
        HBRouter.open(MinebexApp.getCurrentActivity(), url);
    }

    // Fills the screen from the status check reply and closes the loading dialog shown in
    // onResume.
    static final class PswdStatusCheckCallback implements ResultCallback<BalancePayPswdStatusCheckRequest.PswdStatusCheckData> {
        private BalancePayDirectlySetActivity activity;

        PswdStatusCheckCallback(BalancePayDirectlySetActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(BalancePayPswdStatusCheckRequest.PswdStatusCheckData data) {
            // A non-empty message is passed on even when the check did not succeed.
            if (!TextUtils.isEmpty(data.message)) {
                com.dovar.dtoast.c.a(activity, data.message);
            }
            // A status of 1 checks a switch and any other value unchecks it; on failure or missing
            // data the switches and texts keep their current values.
            if (data.success && data.data != null) {
                activity.noPwdAmountLimit = data.data.noPwdAmtLimit;
                BalancePayDirectlySetActivity.setNoPwdSwitcherChecked(activity, data.data.noPwdStatus == 1);
                BalancePayDirectlySetActivity.setAlipaySwitcherChecked(activity, data.data.mAlipayWithholdStatus == 1);
                activity.mTvNoPwd.setText(data.data.mNoPwdText);
                activity.mTvAlipayWithhold.setText(data.data.mAlipayWithholdText);
                if (!TextUtils.isEmpty(data.data.mTipText)) {
                    // The tip is rendered as HTML; an empty tip leaves the previous text in place.
                    activity.mTvDesc.setText(Html.fromHtml(data.data.mTipText));
                }
            }
        }

        @Override
        public final void onError(Exception e) {
            // Closed in both onError and onComplete, so the loading dialog goes away whichever one
            // the request layer calls.
            activity.dismissLoadingDialog();
        }

        @Override
        public final void onComplete() {
            activity.dismissLoadingDialog();
        }
    }

    // Handles the result of the routed status-change action; enabled is the state that was
    // requested.
    static final class NoPwdStatusChangeCallback implements ActionCallback {
        private BalancePayDirectlySetActivity activity;
        private boolean enabled;

        NoPwdStatusChangeCallback(BalancePayDirectlySetActivity activity, boolean enabled) {
            this.activity = activity;
            this.enabled = enabled;
        }

        @Override
        public final void onSuccess(Object result) {
            // Only a CommonData result is handled: its message is passed on, and only on success
            // is the switch set to the requested state and a tracking event named for that
            // direction sent.
            if (result != null && result instanceof CommonData) {
                CommonData commonData = (CommonData) result;
                com.dovar.dtoast.c.a(activity, commonData.message);
                if (commonData.success) {
                    BalancePayDirectlySetActivity.setNoPwdSwitcherChecked(activity, enabled);
                    String eventId = enabled ? "APP个人中心_设置_余额支付免密_开启余额免密"
                            : "APP个人中心_设置_余额支付免密_关闭余额免密";
                    PageTracker.getInstance().trackPageEvent(null, eventId, null);
                }
            }
        }

        @Override
        public final void onError() {
            // Both onError and onComplete close the loading dialog opened in changeNoPwdStatus.
            activity.dismissLoadingDialog();
        }

        @Override
        public final void onComplete() {
            activity.dismissLoadingDialog();
        }
    }

    // Reacts only to ACTION_DOWN; a checked switch is turned off without a password, an unchecked
    // one first asks for the pay password.
    static final class NoPwdSwitcherTouchListener implements View.OnTouchListener {
        private BalancePayDirectlySetActivity activity;

        NoPwdSwitcherTouchListener(BalancePayDirectlySetActivity activity) {
            this.activity = activity;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (activity.mSwitcher.isChecked()) {
                    // 关闭免密
                    BalancePayDirectlySetActivity.changeNoPwdStatus(activity, false, null);
                } else {
                    // 开启免密
                    BalancePayDirectlySetActivity.showPayPasswordInput(activity);
                }
            }
            // Returning true for every event keeps the CheckBox from toggling itself, so its state
            // follows only server results.
            return true;
        }
    }

    // Reacts only to ACTION_DOWN, queuing a sign request when the switch is unchecked and an
    // unsign request when it is checked.
    static final class AlipaySwitcherTouchListener implements View.OnTouchListener {
        private BalancePayDirectlySetActivity activity;

        AlipaySwitcherTouchListener(BalancePayDirectlySetActivity activity) {
            this.activity = activity;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!activity.mSwitcherAlipay.isChecked()) {
                    BalancePayDirectlySetActivity.signAlipayWithhold(activity);

                } else {
                    BalancePayDirectlySetActivity.unsignAlipayWithhold(activity);
                }
            }
            // Consumes every event so the CheckBox does not toggle itself.
            return true;
        }
    }

    // Raw ResultCallback, so the reply arrives as Object and is cast to the sign request's
    // ResultData.
    static final class AlipayWithholdSignCallback implements ResultCallback {
        private BalancePayDirectlySetActivity activity;

        AlipayWithholdSignCallback(BalancePayDirectlySetActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(Object data) {
            MinebexTradePayWithHoldSignRequest.ResultData holdSignData = (MinebexTradePayWithHoldSignRequest.ResultData) data;
            if (holdSignData != null && holdSignData.success) {
                // 在本地支付宝中打开
                try {
                    if (holdSignData.mData != null) {
                        // On success the returned URL is opened with an ACTION_VIEW intent; the
                        // switch is not changed here and is refreshed by the next onResume status
                        // check.
                        Uri uri = Uri.parse(holdSignData.mData.url);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    com.dovar.dtoast.c.a(activity, "未安装支付宝或版本较低，跳转失败");
                }
            }
        }

        /**
         * Left empty because signAlipayWithhold shows no loading dialog.
         */
        @Override
        public final void onComplete() {
        }

        @Override
        public final void onError(Exception e) {
        }
    }

    // On a successful unsign the switch is unchecked directly; a failed or null reply leaves it
    // checked.
    static final class AlipayWithholdUnsignCallback implements ResultCallback {
        private BalancePayDirectlySetActivity activity;

        AlipayWithholdUnsignCallback(BalancePayDirectlySetActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(Object data) {
            MinebexTradePayWithHoldSignRequest.ResultData holdSignData = (MinebexTradePayWithHoldSignRequest.ResultData) data;
            if (holdSignData != null && holdSignData.success) {
                // 关闭
                activity.mSwitcherAlipay.setChecked(false);
            }
        }

        @Override
        public final void onComplete() {
        }

        @Override
        public final void onError(Exception e) {
        }
    }

    // Receives the pay password input's reply as a JSON string; any other type, an empty string or
    // one that parses to null is ignored.
    static final class PayPasswordInputCallback implements ActionCallback {
        private BalancePayDirectlySetActivity activity;

        PayPasswordInputCallback(BalancePayDirectlySetActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(Object o) {
            if (o instanceof String) {
                String rst = (String) o;
                if (!TextUtils.isEmpty(rst)) {
                    PswdVerifyResult result = GsonUtils.fromJson4(rst, PswdVerifyResult.class);
                    if (result == null) {
                        return;
                    }
                    // A failed verification shows the lock or wrong-password dialog; a successful
                    // one enables no-password payment with the returned token.
                    if (!result.success) {
                        BalancePayDirectlySetActivity.showVerifyFailedDialog(activity, result.data);
                    } else {
                        // 开启免密
                        BalancePayDirectlySetActivity.changeNoPwdStatus(activity, true, result.token);

                    }
                }
            }
        }

        /**
         * Empty because showPayPasswordInput opens no loading dialog.
         */
        @Override
        public final void onError() {

        }

        @Override
        public final void onComplete() {
        }
    }

    // Only dismisses the lock dialog.
    static final class LockCountdownClickListener implements View.OnClickListener {
        private BalancePayDirectlySetActivity activity;
        private CommonAlertDialog dialog;

        LockCountdownClickListener(BalancePayDirectlySetActivity activity, CommonAlertDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View v) {
            dialog.dismiss();
        }
    }

    // Dismisses the lock dialog before opening the pay-password recovery page.
    static final class FindPasswordClickListener implements View.OnClickListener {
        private BalancePayDirectlySetActivity activity;
        private CommonAlertDialog dialog;

        FindPasswordClickListener(BalancePayDirectlySetActivity activity, CommonAlertDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View v) {
            dialog.dismiss();
            BalancePayDirectlySetActivity.openFindPayPassword();
        }
    }

    // Only dismisses the wrong-password dialog; the switch stays as it was.
    static final class WrongPasswordOkClickListener implements View.OnClickListener {
        private BalancePayDirectlySetActivity activity;
        private CommonAlertDialog dialog;

        WrongPasswordOkClickListener(BalancePayDirectlySetActivity activity, CommonAlertDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View v) {
            dialog.dismiss();
        }
    }

}
