/*
 * Handles the H5 payment call: it reads the first pay_params entry's pay_method, then either
 * requests pay data at once or, when verify_balance_data is present, runs a balance-password flow
 * first. That flow may open the set-password page, a password dialog, and lock or retry dialogs,
 * and each successful verify feeds startCallback. startCallback merges extral_params into
 * pay_params, drops zero-amount entries and requests pay data. The pay data then goes to the
 * alipay, weixin, huabei or balance pay API chosen by mPayType. mCallback is shared by all these
 * async steps, and every result is reported through actionDidFinish.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.interfaces.WebViewHost;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.pay.dialog.BalancePasswordDialog;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;
import com.valsaro.minebex.trade.model.MineBexPayParam;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.payapi.BalancePay;
import com.valsaro.minebex.trade.payapi.BasePayApi;
import com.valsaro.minebex.trade.payapi.WXPayApi;
import com.valsaro.minebex.trade.payapi.alipay.AlipayWebPay;
import com.valsaro.minebex.trade.payapi.alipay.AntHuabeiPay;
import com.valsaro.minebex.trade.request.GetMineBexPayRequest;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5支付接口
 */
@SuppressWarnings("unused")
public class HybridActionPay implements HybridAction, HybridListener.ActivityResultListener {
    /**
     * Request code for the set-password page; onActivityResult reacts only to results carrying it.
     */
    private static final int REQ_CODE_PWD = 1002;
    /**
     * Host activity, assigned only on the verify_balance_data path; the dialogs and the
     * set-password page use it as their context.
     */
    private Activity mContext;
    /**
     * Host that shows and hides the loading indicator; it stays null when the context is not a
     * WebViewHost, and every use is null-checked.
     */
    private WebViewHost mListener;
    /**
     * Single callback used by every async branch below, so each request, pay listener and dialog
     * outcome answers the same H5 call.
     */
    private HybridCallback mCallback;
    private JSONObject verifyBalanceData;
    /**
     * pay_method of the first pay_params entry, later compared against "alipay", "weixin" and
     * "huabei" to choose the pay API.
     */
    private String mPayType;
    /**
     * Kept so onActivityResult does not open a second password dialog while one is already
     * showing.
     */
    private BalancePasswordDialog mBalancePswdialog;
    /**
     * The original request, reused to reopen the password dialog after a wrong password or after
     * the set-password page returns.
     */
    private JSONObject mPayJsonObject;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback callback) {
        mCallback = callback;
        mPayJsonObject = jsonObject;

        if (context instanceof WebViewHost) {
            mListener = (WebViewHost) context;
        }
        // Loading is shown before parsing and is dismissed in the request's onComplete or in
        // startCallback's catch block.
        if (mListener != null) {
            mListener.showLoading("");
        }

        // Parse errors are only printed; mPayType and verifyBalanceData then keep whatever they
        // held before.
        try {
            JSONArray payParmsArray = (JSONArray) jsonObject.get("pay_params");
            // Only the first entry decides the pay method; for example,
            // [{"pay_method":"alipay",...},{...}] routes to aliPay.
            JSONObject payParmsObj = (JSONObject) payParmsArray.get(0);
            String payMethod = payParmsObj.getString("pay_method");
            mPayType = payMethod;
            if (jsonObject.has("verify_balance_data")) {
                verifyBalanceData = (JSONObject) jsonObject.get("verify_balance_data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The presence of verify_balance_data selects the balance-password flow; without it, pay
        // data is requested right away with the request as given.
        if (jsonObject.has("verify_balance_data")) {
            // optInt yields 0 for a missing key, so a missing type leads to startCallback without
            // any password step.
            int level = verifyBalanceData.optInt("level");
            int type = verifyBalanceData.optInt("type");
            // Dialogs are shown on a FragmentActivity, and the soft keyboard of the focused view
            // is hidden before any dialog or page opens.
            if (context instanceof FragmentActivity) {
                mContext = (Activity) context;
                if (((FragmentActivity) context).getCurrentFocus() != null) {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(((FragmentActivity) context).getCurrentFocus().getWindowToken(),
                                    0);
                }
            } else {
                // When LogUtils.debug is set, a context that is not a FragmentActivity throws;
                // otherwise the action returns here.
                if (LogUtils.debug) {
                    throw new RuntimeException("Error in HybridActionPayPwd! Can't getSupportFragmentManager to show DialogFragment.");
                }
                return;
            }

            mCallback = callback;
            handleBanalcePayPswd(level, type, jsonObject);
        } else {
            // On the direct path, the whole request JSON is mapped to MineBexPayParam and sent
            // unchanged.
            GetMineBexPayRequest getMineBexPayRequest = new GetMineBexPayRequest();
            MineBexPayParam payParam = GsonUtils.fromJson4(jsonObject.toString(), MineBexPayParam.class);
            getMineBexPayRequest.setPayParam(payParam);
            getMineBexPayRequest.setRequestListener(new ResultCallback() {
                @Override
                public void onComplete() {
                    if (mListener != null) {
                        mListener.dismissLoading();
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Network or parse failures end the H5 call with error code 0 and the
                    // exception message.
                    mCallback.actionDidFinish(new HybridActionError(0, e.getMessage()), null);
                }

                @Override
                public void onSuccess(Object pay) {
                    PayData payData = (PayData) pay;
                    // An unknown pay method ends with an error result; balance pay cannot be
                    // reached on this path, only from startCallback.
                    if (TextUtils.equals("alipay", mPayType)) {
                        aliPay(payData);
                    } else if (TextUtils.equals("weixin", mPayType)) {
                        weixinPay(payData);
                    } else if (TextUtils.equals("huabei", mPayType)) {
                        huabeiPay(payData);
                    } else {
                        mCallback.actionDidFinish(new HybridActionError(0, "找不到对应的支付方式"), null);
                    }
                }
            });
            // The request is sent asynchronously; the callbacks above run when the response
            // arrives.
            NetClient.enqueue2(getMineBexPayRequest);
        }
    }

    /**
     * Pays through AlipayWebPay and reports {"status":1} or {"status":0} with fixed message text;
     * the message from the pay API is not passed on.
     */
    private void aliPay(PayData pay) {
        AlipayWebPay payApi = AlipayWebPay.getInstance();
        // Uses the current foreground activity, not mContext, which is null on the direct path.
        payApi.setActivity(MinebexApp.getCurrentActivity());
        payApi.setListener(new BasePayApi.PayListener() {
            @Override
            public void onPaySuccess(String message) {
                JSONObject o = new JSONObject();
                try {
                    o.put("status", 1);
                    o.put("message", "支付成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback.actionDidFinish(null, o);
            }

            @Override
            public void onPayFailed(String message) {
                JSONObject o = new JSONObject();
                try {
                    o.put("status", 0);
                    o.put("message", "支付失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback.actionDidFinish(null, o);
            }
        });
        // The listener is set before onReqSuccess starts the payment, so the result reaches this
        // call's mCallback.
        payApi.onReqSuccess(pay);
    }

    /**
     * Same result mapping as aliPay, through AntHuabeiPay, with its activity2 set to the current
     * foreground activity.
     */
    private void huabeiPay(PayData pay) {
        AntHuabeiPay payApi = AntHuabeiPay.getHuabeiInstance();
        payApi.activity2 = MinebexApp.getCurrentActivity();
        payApi.setListener(new BasePayApi.PayListener() {
            @SuppressWarnings("all")
            @Override
            public void onPaySuccess(String message) {
                JSONObject o = new JSONObject();
                try {
                    o.put("status", 1);
                    o.put("message", "支付成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback.actionDidFinish(null, o);
            }

            @Override
            public void onPayFailed(String message) {
                JSONObject o = new JSONObject();
                try {
                    o.put("status", 0);
                    o.put("message", "支付失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback.actionDidFinish(null, o);
            }
        });
        payApi.onReqSuccess(pay);
    }

    /**
     * Same result mapping as aliPay; no activity is given to WXPayApi.
     */
    private void weixinPay(PayData pay) {
        WXPayApi payApi = WXPayApi.getInstance();
        payApi.setListener(new BasePayApi.PayListener() {
            @Override
            public void onPaySuccess(String message) {
                JSONObject o = new JSONObject();
                try {
                    o.put("status", 1);
                    o.put("message", "支付成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback.actionDidFinish(null, o);
            }

            @Override
            public void onPayFailed(String message) {
                JSONObject o = new JSONObject();
                try {
                    o.put("status", 0);
                    o.put("message", "支付失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback.actionDidFinish(null, o);
            }
        });
        payApi.onReqSuccess(pay);
    }

    /**
     * Same result mapping, through BalancePay; it is chosen only in startCallback when a single
     * "WE" entry remains.
     */
    private void balancePay(PayData pay) {
        BalancePay payApi = BalancePay.getInstance();
        payApi.setListener(new BasePayApi.PayListener() {
            @Override
            public void onPaySuccess(String message) {
                JSONObject o = new JSONObject();
                try {
                    o.put("status", 1);
                    o.put("message", "支付成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback.actionDidFinish(null, o);
            }

            @Override
            public void onPayFailed(String message) {
                JSONObject o = new JSONObject();
                try {
                    o.put("status", 0);
                    o.put("message", "支付失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback.actionDidFinish(null, o);
            }
        });
        payApi.onReqSuccess(pay);
    }

    /**
     * Builds the final pay params after the password step and requests pay data; token is the
     * verified password token, or "" when no password was needed.
     */
    private void startCallback(final boolean succ, String token, JSONObject jsonObject) {
        // Any failure, including the null jsonObject passed on the cancel and type 2 paths, lands
        // in the catch block, which dismisses loading and ends the call with an error.
        try {
            JSONArray payParamArray = (JSONArray) jsonObject.get("pay_params");
            JSONArray extraParamsArray = (JSONArray) jsonObject.get("extral_params");
            // Each extral_params entry is tagged as a "minebex" payment carrying the token and
            // stored after the first entry; for example, pay_params [A] and extral_params [E1, E2]
            // become [A, E1, E2].
            for (int i = 0; i < extraParamsArray.length(); i++) {
                JSONObject extraParamObj = (JSONObject) extraParamsArray.get(i);
                extraParamObj.put("pay_method", "minebex");
                extraParamObj.put("token", token);
                payParamArray.put(i + 1, extraParamObj);
            }
            jsonObject.put("pay_params", payParamArray);

            for (int i = 0; i < payParamArray.length(); i++) {
                JSONObject paramObj = (JSONObject) payParamArray.get(i);
                // Entries whose amt is the Integer 0 are removed, and i is stepped back because
                // remove shifts the next entry into slot i.
                if (paramObj.get("amt").equals(0)) {
                    payParamArray.remove(i);
                    i--;
                }
            }

            // The request is rebuilt from the modified jsonObject, so the merged and filtered
            // pay_params are what gets sent.
            GetMineBexPayRequest getMineBexPayRequest = new GetMineBexPayRequest();
            MineBexPayParam payParam = GsonUtils.fromJson4(jsonObject.toString(), MineBexPayParam.class);
            getMineBexPayRequest.setPayParam(payParam);
            final JSONArray finalJsonArray = payParamArray;
            getMineBexPayRequest.setRequestListener(new ResultCallback() {
                @Override
                public void onComplete() {
                    if (mListener != null) {
                        mListener.dismissLoading();
                    }
                }

                @Override
                public void onError(Exception e) {
                    mCallback.actionDidFinish(new HybridActionError(0, e.getMessage()), null);
                }

                @Override
                public void onSuccess(Object o) {
                    PayData pay = (PayData) o;
                    // If filtering leaves one entry and the first parsed param's subType is "WE",
                    // the balance API pays; for example, [A with amt 0, E1] shrinks to [E1].
                    if (finalJsonArray.length() == 1 && payParam.mPayParams.get(0).subType.equals("WE")) {
                        balancePay(pay);
                    } else if (TextUtils.equals("alipay", mPayType)) {
                        aliPay(pay);
                    } else if (TextUtils.equals("weixin", mPayType)) {
                        weixinPay(pay);
                    } else if (TextUtils.equals("huabei", mPayType)) {
                        huabeiPay(pay);
                    } else {
                        mCallback.actionDidFinish(new HybridActionError(0, "找不到对应的支付方式"), null);
                    }
                }
            });
            NetClient.enqueue2(getMineBexPayRequest);
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.dismissLoading();
            }
            mCallback.actionDidFinish(new HybridActionError(0, e.getMessage()), null);
        }
    }

    /**
     * Picks the step from verify_balance_data: type 0 pays without a password, type 1 with level
     * -1 opens the set-password page, type 1 with level 1 asks for the password, and type 2 calls
     * startCallback with null JSON, which ends in an error; any other combination does nothing.
     */
    private void handleBanalcePayPswd(int level, int type, JSONObject jsonObject) {
        if (type == 0) {
            startCallback(true, "", jsonObject);
        } else if (type == 1) {
            if (level == -1) {
                goToSetPayPswd();
            } else if (level == 1) {
                showPswdDialog("", jsonObject);
            }
        } else if (type == 2) {
            startCallback(false, null, null);
        }

    }

    /**
     * 去设置支付密码页面
     */
    @SuppressWarnings("all")
    private void goToSetPayPswd() {
        // Registers this action so the host forwards the page's result to onActivityResult, which
        // unregisters it again.
        if (mContext instanceof ListenerRegistry) {
            ListenerRegistry listenerRegistry = (ListenerRegistry) mContext;
            listenerRegistry.addListener(this);
        }
        Class activityClass = HBRouter.getActivityName("obm://obm/shop/withdraw_setPayPassword");
        Intent intent = new Intent(mContext, activityClass);
        mContext.startActivityForResult(intent, REQ_CODE_PWD);
    }

    /**
     * 输入支付密码对话框
     */
    @SuppressWarnings("unchecked")
    private void showPswdDialog(String orderId, final JSONObject jsonObject) {
        // orderId is passed through as given; every caller here passes "".
        mBalancePswdialog = new BalancePasswordDialog(mContext, orderId, new BalancePasswordDialog.PayPasswordDialogListener() {

            @Override
            public void onVerifySuccess(TradePayPswdVerifyRequest.PswdVerifyResult result, boolean singlePay, int fromPage) {
                // A verified password continues to payment with the returned token; a rejected one
                // leads to the lock or retry dialogs.
                if (result.success) {
                    startCallback(true, result.token, jsonObject);
                } else {
                    handlePswdVerifyFailure(result.data);
                }
            }

            @Override
            public void onVerifyFinished() {

            }

            @Override
            public void onVerifyError() {
            }
        });
        // Cancelling the dialog ends the H5 call through startCallback's error path and then
        // finishes the host activity.
        mBalancePswdialog.cancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCallback(false, "", null);
                if (mContext instanceof Activity) {
                    mContext.finish();
                }
            }
        };
        mBalancePswdialog.setPayDirectlyVisible(false);
        mBalancePswdialog.show();
    }

    /**
     * 处理支付密码校验失败情况
     */
    private void handlePswdVerifyFailure(TradePayPswdVerifyRequest.Data data) {
        // With no data, the failure is dropped and no dialog appears.
        if (data == null) {
            return;
        }
        // Lock info takes priority over the count of remaining tries.
        if (data.mLockInfo != null) {
            showPswdLockDialog(data.mLockInfo, mPayJsonObject);
        } else {
            showPswdTryLeftCountDialog(data.mTryLeftCount);
        }
    }

    /**
     * 密码输错，账户被锁定弹窗
     */

    private void showPswdLockDialog(TradePayPswdVerifyRequest.LockInfo lockInfo, final JSONObject jsonObject) {
        final CommonAlertDialog lockDialog = new CommonAlertDialog(mContext);
        lockDialog.setTitleText(lockInfo.title);
        lockDialog.setMessageText(lockInfo.desc).setMessageGravity(Gravity.CENTER);
        lockDialog.setOkTextColor(R.color.text_black);
        // The ok button leads to the set-password page to recover the password.
        lockDialog.setOkButton("找回密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockDialog.dismiss();
                goToSetPayPswd();
            }
        });

        // The cancel button shows the lock countdown as its label and reopens the password dialog
        // when tapped.
        String formattedTime = BeidianUtils.formatCountdown(lockInfo.lockTime);
        lockDialog.setCancelButton(formattedTime, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockDialog.dismiss();
                showPswdDialog("", jsonObject);
            }
        });

        // Neither back nor a tap outside closes the dialog, so one of its two buttons must be
        // chosen.
        lockDialog.setCancelable(false);
        lockDialog.setCanceledOnTouchOutside(false);
        lockDialog.show();
    }

    /**
     * 剩余密码校验次数弹窗
     *
     * @param leftTimes 剩余次数
     */
    private void showPswdTryLeftCountDialog(int leftTimes) {
        final CommonAlertDialog alertDialog = new CommonAlertDialog(mContext);
        // For example, leftTimes 2 shows "还剩2次机会"; confirming reopens the password dialog with the
        // stored request.
        alertDialog.setTitleText("余额支付密码错误")
                .setMessageText(String.format("还剩%d次机会", leftTimes))
                .setMessageGravity(Gravity.CENTER)
                .hideCancel()
                .setOkTextColor(R.color.text_black)
                .setOkButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        showPswdDialog("", mPayJsonObject);
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unregisters first, so later results from other requests no longer reach this action.
        if (mContext instanceof ListenerRegistry) {
            ListenerRegistry listenerRegistry = (ListenerRegistry) mContext;
            listenerRegistry.removeListener(this);
        }
        if (requestCode == REQ_CODE_PWD) {
            // After a password is set, the dialog opens unless one is already showing; any other
            // result ends the call through startCallback's error path.
            if (resultCode == Activity.RESULT_OK) {
                if (mBalancePswdialog == null || !mBalancePswdialog.isShowing())
                    showPswdDialog("", mPayJsonObject);
            } else {
                startCallback(false, "", null);
            }
        }
    }
}
