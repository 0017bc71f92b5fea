/*
 * Hosts PayCouponFragment to pay for a coupon, and owns the CouponManager whose tradeInfo the
 * fragment fills in. The manager reports through payListener. Status 3 closes the request dialog
 * and, on success, shows the loading state of PayConfirmDialog. Status 4 either closes that
 * dialog, opens the result target and finishes the screen, or shows a timeout. Intent extras are
 * saved under pay_data and restored into the intent and the fragment arguments on recreation.
 * onDestroy releases the manager.
 */
package com.valsaro.minebex.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.HBDialog;
import com.dovar.dtoast.c;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.pay.coupon.CouponManager;
import com.valsaro.minebex.pay.dialog.PayConfirmDialog;
import com.valsaro.minebex.trade.model.PayCouponResult;
import com.valsaro.minebex.trade.pay.PayResponse;
import com.valsaro.minebex.utils.ActivityStack;
import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.UrlRouter;

import java.util.List;

/**
 * Opened by the route bd/trade/pay_coupon, which requires login.
 */
@Router(value = "bd/trade/pay_coupon", login = true, isPublic = false, bundleName = "Core")
public class PayCouponActivity extends BdBaseActivity {
  private FragmentHost contentHelper;
  public final CouponManager payManager = new CouponManager();
  private PayConfirmDialog loadingDialog;
  /**
   * True only when the close_envelope extra is exactly "1"; decides which screens close after a
   * completed payment.
   */
  private boolean closeEnvelope = false;

  private CouponManager.CouponListener payListener = new CouponManager.CouponListener() {
    @Override
    public void onCouponResult(PayResponse result) {
      // 3：支付请求返回，4：交易状态完成
      switch (result.status) {
        case 3:
          dismissLoadingDialog();
          // On code 0 the confirmation dialog shows its loading state; other codes show the
          // message only when it is not empty.
          if (result.code == 0) {
            LogUtils.log("PayCouponActivity", "beidian coupon pay success, " + payManager.tradeInfo.payBizId);
            loadingDialog.showLoading();
          } else {
            if (!TextUtils.isEmpty(result.message)) {
              c.a(PayCouponActivity.this, result.message);
            }
          }
          break;
        case 4:
          if (result.code == 0) {
            LogUtils.log("PayCouponActivity", "trade status done, " + payManager.tradeInfo.payBizId);
            // Closes the confirmation dialog only if it is showing.
            if (loadingDialog.dialog.isShowing()) {
              loadingDialog.dialog.dismiss();
            }
            // Opens the result's target route only when data is a PayCouponResult.
            if (result.data != null && result.data instanceof PayCouponResult) {
              PayCouponResult payResult = (PayCouponResult) result.data;
              UrlRouter.open(PayCouponActivity.this, payResult.target);
            }
            if (closeEnvelope) {
              // Checks the activity at index 2 of ActivityStack: if it is HomeActivity, only this
              // screen finishes; otherwise ActivityStack.finishTop(2, false) is called.
              Activity mainActivity = ActivityStack.getActivity(2);
              if (mainActivity != null && mainActivity.getClass().getSimpleName().equals("HomeActivity")){
                finish();
              } else {
                ActivityStack.finishTop(2, false);
              }
            } else {
              finish();
            }
          } else {
            // On status 4, a non-zero code leaves the screen open and shows the dialog's timeout
            // state.
            loadingDialog.showTimeout();
          }
          break;
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment_attach);
    setCenterTitle("支付");
    contentHelper = new FragmentHost(this);
    Bundle args = getIntent().getExtras();
    // A missing or empty close_envelope keeps the default false.
    if (args != null && !TextUtils.isEmpty(args.getString("close_envelope"))) {
      closeEnvelope = TextUtils.equals(args.getString("close_envelope"), "1");
    }
    // On recreation the saved pay_data replaces the intent extras, so the fragment and getRouter
    // see the values from before.
    if (savedInstanceState != null) {
      args = savedInstanceState.getBundle("pay_data");
      getIntent().putExtras(args);
    }
    loadingDialog = new PayConfirmDialog(this, payManager);
    // The listener is attached before the fragment is shown, so payments started from the fragment
    // report here.
    payManager.listener = payListener;
    contentHelper.showFragment(PayCouponFragment.class.getName(), args);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the intent extras so that pay_biz_id and the other arguments survive recreation.
    outState.putBundle("pay_data", getIntent().getExtras());
  }

  public final void showAlertDialog(String title, String msg) {
    new HBDialog.Builder(this).setTitle(title).setCancelable(false).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The dialog cannot be cancelled, so confirming it is the only way out, and that ends the
        // screen.
        finish();
      }
    }).create().show();
  }

  @Override
  public String getRouter(List<String> trackers, int position) {
    // Falls back to bb/trade/pay when no router_target extra is set.
    String backToRouter = HBRouter.getString(getIntent().getExtras(), "router_target");
    if (TextUtils.isEmpty(backToRouter)) {
      return "bb/trade/pay";
    } else return backToRouter;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Closes the request dialog on pause so it does not stay open while the screen is paused.
    dismissLoadingDialog();
  }

  @Override
  public void onDestroy() {
    if (payManager != null) {
      // Releases the manager before the activity is torn down.
      payManager.release();
    }
    super.onDestroy();
  }
}
