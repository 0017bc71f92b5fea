/*
 * Shows the coupon payment screen inside PayCouponActivity and writes the user's choices into the
 * activity's shared payManager.tradeInfo. loadPayInfo requests the amounts for the given balance
 * setting, then fills the money views and tradeInfo. It shows only the pay methods the server
 * returns and, on the first load only, picks the default method. Clicking a method sets payMethod
 * to 2 or 3, and clicking the balance row reloads with the opposite setting. The pay button pays
 * directly, asks for the balance password first, or opens the password setup route. A
 * DismissDialogEvent reloads with the current balance setting.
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
import com.dovar.dtoast.c;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.pay.dialog.BalancePasswordDialog;
import com.valsaro.minebex.pay.model.PayCouponInfoResult;
import com.valsaro.minebex.pay.request.GetNoOrderPayInfoRequest;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.event.DismissDialogEvent;

import de.greenrobot.event.EventBus;

@TrackingConfig(name = "贝币红包支付页")
public class PayCouponFragment extends BaseFragment implements View.OnClickListener {
  /**
   * Set in onCreate; the cast throws if the host is not a PayCouponActivity.
   */
  PayCouponActivity activity;
  private boolean firstLoad = true;//第一次打开初始化支付方式
  private LinearLayout wxPayLayout;
  private RadioButton wxPayRadio;
  private LinearLayout alipayLayout;
  private RadioButton alipayRadio;
  /**
   * Follows the server's mIsUsedCashBalance from the last load, not the checkbox, so the balance
   * row is toggled by reloading.
   */
  private boolean useBalance = true;
  private TextView payTextView;//确认支付按钮
  private TextView totalMoneyView;
  private TextView realMoneyView;
  private TextView balanceView;
  private TextView balanceSubtitleView;
  private CheckBox balanceCheckBox;
  private LinearLayout balanceLayout;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Checked before registering because EventBus throws when the same subscriber registers twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    activity = ((PayCouponActivity) getActivity());
    Bundle args = getArguments();
    if (args != null) {
      // An empty pay_biz_id keeps any id already in tradeInfo; loadPayInfo and the pay button stop
      // while the id stays empty.
      if (!TextUtils.isEmpty(args.getString("pay_biz_id"))) {
        activity.payManager.tradeInfo.payBizId = getArguments().getString("pay_biz_id");
      }
      // Defaults to beidian_coupon when no pay_biz_type is passed.
      activity.payManager.tradeInfo.payBizType = TextUtils.isEmpty(args.getString("pay_biz_type")) ? "beidian_coupon" : args.getString("pay_biz_type");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mFragmentView = inflater.inflate(R.layout.fragment_pay_coupon, container, false);
    totalMoneyView = (TextView) mFragmentView.findViewById(R.id.tv_total_money);
    balanceView = (TextView) mFragmentView.findViewById(R.id.tv_pay_with_balance);
    balanceSubtitleView = (TextView) mFragmentView.findViewById(R.id.tv_pay_with_balance_sub_tilte);
    balanceCheckBox = (CheckBox) mFragmentView.findViewById(R.id.cb_pay_with_balance);
    balanceLayout = (LinearLayout) mFragmentView.findViewById(R.id.ll_pay_with_balance);

    wxPayLayout = (LinearLayout) mFragmentView.findViewById(R.id.ll_wx_pay);
    wxPayRadio = (RadioButton) mFragmentView.findViewById(R.id.cb_pay_with_wx_client);

    alipayLayout = (LinearLayout) mFragmentView.findViewById(R.id.ll_alipay);
    alipayRadio = (RadioButton) mFragmentView.findViewById(R.id.cb_pay_with_alipay_client);

    realMoneyView = (TextView) mFragmentView.findViewById(R.id.tv_real_money);
    payTextView = (TextView) mFragmentView.findViewById(R.id.tv_pay);

    wxPayLayout.setOnClickListener(this);
    alipayLayout.setOnClickListener(this);
    balanceLayout.setOnClickListener(this);
    payTextView.setOnClickListener(this);
    // Neither method starts checked; the first successful load picks one.
    alipayRadio.setChecked(false);
    wxPayRadio.setChecked(false);
    // The checkbox does not take taps itself; the balance row handles them, and the checkbox only
    // shows the loaded state.
    balanceCheckBox.setClickable(false);
    return mFragmentView;
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    loadPayInfo(true);
  }

  private void loadPayInfo(final boolean isUsecashbalance) {
    GetNoOrderPayInfoRequest request = new GetNoOrderPayInfoRequest();
    request.setPayBizType(activity.payManager.tradeInfo.payBizType);
    // This check runs before any request is sent, so an empty id only shows an alert, and its
    // button finishes the activity.
    if (TextUtils.isEmpty(activity.payManager.tradeInfo.payBizId)) {
      activity.showAlertDialog("参数错误", "获取支付信息失败");
      return;
    }
    request.setPayBizId(activity.payManager.tradeInfo.payBizId);
    // The balance flag is sent as 1 or 0.
    if (isUsecashbalance) {
      request.setUseCashBalance(1);
    } else {
      request.setUseCashBalance(0);
    }
    request.setRequestListener(new ResultCallback<PayCouponInfoResult>() {
      @Override
      public void onSuccess(PayCouponInfoResult result) {
        if (result == null) {
          activity.showAlertDialog("请求错误", "获取支付信息失败");
          return;
        }
        // A failed result or missing data shows only the message and keeps the views and tradeInfo
        // from the previous load.
        if (!result.success || result.data == null) {
          c.a(activity, result.message);
          return;
        }
        totalMoneyView.setText(BeidianUtils.concatPrice("", result.data.mTotalPayment));
        balanceView.setText("余额抵扣" + BeidianUtils.concatPrice("¥", result.data.mCashBalance));
        balanceSubtitleView.setText("可用余额" + BeidianUtils.concatPrice("¥", result.data.mTotalBalance));
        realMoneyView.setText(BeidianUtils.concatPrice("", result.data.mRealPayment) + "元");
        activity.payManager.tradeInfo.timestamp = result.data.ts;
        activity.payManager.tradeInfo.cashBalance = result.data.mCashBalance;
        activity.payManager.tradeInfo.paySubtype = result.data.mPaySubtype;
        activity.payManager.tradeInfo.realPayment = result.data.mRealPayment;
        // mHasPwd equal to 1 marks a set balance password; any other value sends the pay button to
        // the setup route when balance is used.
        activity.payManager.tradeInfo.hasPayPassword = result.data.mHasPwd == 1;
        // Method layouts are only made visible here and never hidden in this class, so a method
        // shown by an earlier load stays visible.
        if (result.data.mPayMethods != null && !result.data.mPayMethods.isEmpty()) {
          for (String payMethod : result.data.mPayMethods) {
            if (TextUtils.equals(payMethod, "alipay")) {
              alipayLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.equals(payMethod, "weixin")) {
              wxPayLayout.setVisibility(View.VISIBLE);
            }
          }
        }
        useBalance = (result.data.mIsUsedCashBalance == 1);
        if (useBalance) {
          balanceCheckBox.setChecked(true);
        } else {
          balanceCheckBox.setChecked(false);
        }
        // Only the first load applies mDefaultPayMethod; any value other than "alipay" picks
        // "weixin" as method 3. Later loads keep the user's choice.
        if (firstLoad) {
          if (TextUtils.equals(result.data.mDefaultPayMethod, "alipay")) {
            alipayRadio.setChecked(true);
            wxPayRadio.setChecked(false);
            activity.payManager.tradeInfo.payMethod = 2;
          } else {
            alipayRadio.setChecked(false);
            wxPayRadio.setChecked(true);
            activity.payManager.tradeInfo.payMethod = 3;
          }
          firstLoad = false;
        }
        updatePayButtonText();
      }

      @Override
      public void onComplete() {
        // Closes the loading dialog that was shown just before the request was queued.
        dismissLoadingDialog();
      }

      @Override
      public void onError(Exception e) {
        activity.showAlertDialog("请求错误", "获取支付信息失败");
      }
    });
    showLoadingDialog();
    addRequestToQueue(request);
  }

  private void updatePayButtonText() {
    // A positive realPayment labels the button with the chosen method and that amount; otherwise
    // it shows the balance amount. Example: realPayment 0 and cashBalance 500 give the balance
    // label built from 500.
    if (activity.payManager.tradeInfo.realPayment > 0) {
      if (activity.payManager.tradeInfo.payMethod == 3) {
        payTextView.setText("微信支付" + CommonUtil.formatTrimmedDecimal(activity.payManager.tradeInfo.realPayment, 100) + "元");
      } else {
        payTextView.setText("支付宝支付" + CommonUtil.formatTrimmedDecimal(activity.payManager.tradeInfo.realPayment, 100) + "元");
      }
    } else {
      payTextView.setText("余额支付" + CommonUtil.formatTrimmedDecimal(activity.payManager.tradeInfo.cashBalance, 100) + "元");
    }
  }
  public void onEventMainThread(DismissDialogEvent event) {
    // Reloads with the current balance setting whenever a dialog dismissal is posted on the
    // default bus.
    loadPayInfo(useBalance);
  }

  @Override
  public void onDestroy() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.ll_wx_pay) {
      alipayRadio.setChecked(false);
      wxPayRadio.setChecked(true);
      activity.payManager.tradeInfo.payMethod = 3;
      updatePayButtonText();
      return;
    }
    if (v.getId() == R.id.ll_alipay) {
      alipayRadio.setChecked(true);
      wxPayRadio.setChecked(false);
      activity.payManager.tradeInfo.payMethod = 2;
      updatePayButtonText();
      return;
    }

    if (v.getId() == R.id.ll_pay_with_balance) {
      // Asks for the opposite of the loaded setting; useBalance and the checkbox change only when
      // the response arrives.
      loadPayInfo(!useBalance);
      return;
    }

    if (v.getId() == R.id.tv_pay) {
      if (TextUtils.isEmpty(activity.payManager.tradeInfo.payBizId)) {
        activity.showAlertDialog("参数错误", "获取支付信息失败");
        return;
      }
      //是否使用余额，是否设置支付密码
      if (activity.payManager.tradeInfo.cashBalance != 0) {
        if (activity.payManager.tradeInfo.hasPayPassword) {
          //显示设置输入密码
          BalancePasswordDialog passwordDialog = new BalancePasswordDialog(activity, activity.payManager.tradeInfo.memberTel, new BalancePasswordDialog.PayPasswordDialogListener() {
            @Override
            public void onVerifySuccess(TradePayPswdVerifyRequest.PswdVerifyResult result, boolean autoPop, int authError) {
              if (result.success) {
                //支付密码认证成功
                activity.payManager.tradeInfo.token = result.token;
                activity.showLoadingDialog(activity.getString(R.string.pay_trade), true);
                activity.payManager.payCoupon(activity);
              } else {
                // A failed verification shows a wrong-password message and does not pay.
                c.a(activity, "支付密码错误");
              }
            }

            @Override
            public void onVerifyFinished() {

            }

            @Override
            public void onVerifyError() {
              c.a(activity, activity.getString(R.string.error_unknown));
            }
          });
          passwordDialog.show();
        } else {
          String update_pwd_url;
          // With no password set, no payment is made: the setup route opens from the current app
          // activity, with tel added only when memberTel is set.
          if (!TextUtils.isEmpty(activity.payManager.tradeInfo.memberTel)) {
            update_pwd_url = "obm://obm/shop/withdraw_setPayPassword?tel=" + activity.payManager.tradeInfo.memberTel;
          } else {
            update_pwd_url = "obm://obm/shop/withdraw_setPayPassword";
          }
          HBRouter.open(MinebexApp.getCurrentActivity(), update_pwd_url);
        }
      } else {
        // With no balance in use, payment starts with no password step and no loading dialog here.
        activity.payManager.payCoupon(activity);
      }
    }
  }
}
