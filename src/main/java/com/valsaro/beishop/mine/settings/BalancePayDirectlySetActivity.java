package com.valsaro.beishop.mine.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.R2;
import com.valsaro.beishop.mine.settings.alipay.MinebexTradePayWithHoldSignRequest;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;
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
    private BalancePayPswdStatusCheckRequest pswdStatusRequest;
    String noPwdAmountLimit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_balance_pay_without_pswd);
        mTopbar.setTitle("免密支付设置");
        // Touch listeners, not check listeners, drive the switches: each touch starts a server
        // flow, and the box only changes once the server confirms.
        mSwitcher.setOnTouchListener(new BalancePayDirectlySetActivity$3(this));
        mSwitcherAlipay.setOnTouchListener(new BalancePayDirectlySetActivity$4(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoadingDialog();
        pswdStatusRequest = new BalancePayPswdStatusCheckRequest();
        // Runs again on every resume, so both switches are refreshed from the server after
        // returning from the password screen or from Alipay.
        pswdStatusRequest.setRequestListener(new BalancePayDirectlySetActivity$1(this));
        addRequestToQueue(pswdStatusRequest);
    }

    static void setNoPwdSwitcherChecked(BalancePayDirectlySetActivity activity, boolean checked) {
        activity.mSwitcher.setChecked(checked);
    }

    static void setAlipaySwitcherChecked(BalancePayDirectlySetActivity activity, boolean checked) {
        activity.mSwitcherAlipay.setChecked(checked);
    }

    static void changeNoPwdStatus(BalancePayDirectlySetActivity activity, boolean noPwdStatus, String token) {
        activity.showLoadingDialog();
        // A null token turns into the text "null" through String.valueOf; the close path passes
        // null on purpose.
        String url = String.format("beibeiaction://minebex/pay_pswd_status_change?no_pwd=%d&token=%s",
                noPwdStatus ? 1 : 0, String.valueOf(token));
        UriRouter.route(url, new BalancePayDirectlySetActivity$2(activity, noPwdStatus));
    }

    static void showPayPasswordInput(BalancePayDirectlySetActivity activity) {
        String url2 = "beibeiaction://minebex/show_balance_pay_password_action?show_no_pswd_check=false";
        UriRouter.route(url2, new BalancePayDirectlySetActivity$7(activity));
    }

    static void signAlipayWithhold(BalancePayDirectlySetActivity activity) {
        // Action code 1 signs the Alipay withhold and 2 removes it.
        MinebexTradePayWithHoldSignRequest request = new MinebexTradePayWithHoldSignRequest(1);
        request.setRequestListener(new BalancePayDirectlySetActivity$5(activity));
        activity.addRequestToQueue(request);
    }

    static void unsignAlipayWithhold(BalancePayDirectlySetActivity activity) {
        MinebexTradePayWithHoldSignRequest request = new MinebexTradePayWithHoldSignRequest(2);// 解除免密
        request.setRequestListener(new BalancePayDirectlySetActivity$6(activity));
        activity.addRequestToQueue(request);
    }

    // A lock result shows a dialog that cannot be cancelled, with a countdown label and a
    // recover-password button; otherwise it shows how many tries are left. A null data argument
    // shows nothing.
    static void showVerifyFailedDialog(BalancePayDirectlySetActivity activity, TradePayPswdVerifyRequest.Data data) {
        if (data != null) {
            if (data.mLockInfo != null) {
                //锁定
                final TradePayPswdVerifyRequest.LockInfo lockInfo = data.mLockInfo;
                final CommonAlertDialog dialog = new CommonAlertDialog(activity);
                dialog.setTitleText(lockInfo.title)
                        .setMessageText(lockInfo.desc)
                        .setMessageGravity(Gravity.CENTER)
                        .setOkTextColor(R.color.text_black)
                        .setOkButton("找回密码", new BalancePayDirectlySetActivity$9(activity, dialog))
                        .setCancelButton(BeidianUtils.formatCountdown(lockInfo.lockTime), new BalancePayDirectlySetActivity$8(activity, dialog));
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
                    .setOkButton("确定", new BalancePayDirectlySetActivity$10(activity, dialog))
                    .show();
        }
    }

    static void openFindPayPassword() {
        // Adds the phone number to the URL only when one is known.
        String url = !TextUtils.isEmpty(AccountManager.getUserInfo().mTelephone)
                ? "obm://obm/shop/withdraw_setPayPassword?tel=" + AccountManager.getUserInfo().mTelephone
                : "obm://obm/shop/withdraw_setPayPassword";
        HBRouter.open(MinebexApp.getCurrentActivity(), url);
    }

}
