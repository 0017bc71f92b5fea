/*
 * Verifies the balance payment password for a web page and reports the outcome to it as a JSON
 * object with success and token fields. doAction stores the host activity and callback in fields,
 * hides the soft keyboard, and branches on type and level: type 0 succeeds at once, type 2 fails
 * at once, and type 1 either opens the set-password screen or shows the password dialog. A wrong
 * password leads to a lock dialog or a tries-left dialog, and each of these loops back to the
 * password dialog or the set-password screen. The set-password screen's result comes back through
 * onActivityResult, and this object is registered with the host for that only when the host is a
 * ListenerRegistry.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.pay.dialog.BalancePasswordDialog;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;

import org.json.JSONObject;

public class HybridActionPayPwd implements HybridAction, HybridListener.ActivityResultListener {
    /**
     * Request code for the set-password screen; onActivityResult acts only on results that carry
     * it.
     */
    private static final int REQ_CODE_PWD = 1002;
    /**
     * Holds the password dialog shown last, so onActivityResult can skip opening a second one
     * while it is still showing.
     */
    private BalancePasswordDialog mBalancePswdialog;
    /**
     * This field and mContext are set on each doAction that reaches the FragmentActivity branch,
     * and every later callback and dialog reads them.
     */
    private HybridCallback mCallback;
    private Activity mContext;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        int level = params.optInt("level");
        int type = params.optInt("type");
        // Only a FragmentActivity host is served; any other host makes debug builds throw and
        // release builds return without answering.
        if (context instanceof FragmentActivity) {
            mContext = (Activity) context;
            // Only a focused view has a window token to pass to hideSoftInputFromWindow, so the
            // null check comes first.
            if (((FragmentActivity) context).getCurrentFocus() != null) {
                ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(((FragmentActivity) context).getCurrentFocus().getWindowToken(), 0);
            }
            mCallback = callback;
            handleBanalcePayPswd(level, type);
        } else if (LogUtils.isDebug) {
            throw new RuntimeException("Error in HybridActionPayPwd! Can't getSupportFragmentManager to show DialogFragment.");
        }
    }

    /**
     * Builds {success, token} and hands it to the stored callback; a failed put is only printed,
     * so the callback still fires with whatever was added.
     */
    private void startCallback(boolean success, String paypwdToken) {
        JSONObject result = new JSONObject();
        try {
            result.put("success", success);
            result.put("token", paypwdToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCallback.actionDidFinish(null, result);
    }

    private void handleBanalcePayPswd(int mFinanceInfoLevel, int mReqType) {
        // For example, type 1 with level 1 shows the dialog with an empty hint, and type 1 with
        // level -1 opens the set-password screen; other levels or types return without answering
        // the page.
        switch (mReqType) {
            case 0:
                startCallback(true, "");
                return;
            case 1:
                if (mFinanceInfoLevel == -1) {
                    goToSetPayPswd();
                    return;
                } else if (mFinanceInfoLevel == 1) {
                    showPswdDialog("");
                    return;
                } else {
                    return;
                }
            case 2:
                startCallback(false, null);
                return;
            default:
                return;
        }
    }

    /**
     * Registers for the activity result before starting the screen, so the result can reach
     * onActivityResult; HBRouter turns the route string into the intent's target.
     */
    private void goToSetPayPswd() {
        if (mContext instanceof ListenerRegistry) {
            ((ListenerRegistry) mContext).addListener(this);
        }
        mContext.startActivityForResult(new Intent(mContext, HBRouter.getActivityName("obm://obm/shop/withdraw_setPayPassword")), REQ_CODE_PWD);
    }

    private void showPswdDialog(String hint) {
        // A new dialog is built on each call and replaces the stored one; only onVerifySuccess
        // acts, passing on the server token on success or the failure data otherwise.
        mBalancePswdialog = new BalancePasswordDialog(mContext, hint, new BalancePasswordDialog.PayPasswordDialogListener() {
            @Override
            public void onVerifyFinished() {
            }

            @Override
            public void onVerifySuccess(TradePayPswdVerifyRequest.PswdVerifyResult result, boolean payAtOnce, int balanceDeducted) {
                if (result.success) {
                    startCallback(true, result.token);
                } else {
                    handlePswdVerifyFailure(result.data);
                }
            }

            @Override
            public void onVerifyError() {
            }
        });
        // Cancelling the dialog reports failure with an empty token.
        mBalancePswdialog.cancelClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                startCallback(false, "");
            }
        };
        mBalancePswdialog.setPayDirectlyVisible(false);
        mBalancePswdialog.show();
    }

    /**
     * Lock info wins over the tries-left count; with null data no dialog is shown.
     */
    private void handlePswdVerifyFailure(TradePayPswdVerifyRequest.Data data) {
        if (data != null) {
            if (data.mLockInfo != null) {
                showPswdLockDialog(data.mLockInfo);
            } else {
                showPswdTryLeftCountDialog(data.mTryLeftCount);
            }
        }
    }

    /**
     * The ok button (找回密码, recover password) dismisses and opens the set-password screen; the
     * cancel button shows the lock time formatted by BeidianUtils.formatCountdown and reopens the
     * password dialog. Back presses and outside taps are disabled, so the user must pick one of
     * the two buttons.
     */
    private void showPswdLockDialog(TradePayPswdVerifyRequest.LockInfo lockInfo) {
        final CommonAlertDialog lockDialog = new CommonAlertDialog(mContext);
        lockDialog.setTitleText(lockInfo.title).setMessageText(lockInfo.desc).setMessageGravity(17).setOkTextColor(R.color.text_black).setOkButton("找回密码", new View.OnClickListener() {
            public void onClick(View v) {
                lockDialog.dismiss();
                goToSetPayPswd();
            }
        }).setCancelButton(BeidianUtils.formatCountdown(lockInfo.lockTime), new View.OnClickListener() {
            public void onClick(View v) {
                lockDialog.dismiss();
                showPswdDialog("");
            }
        });
        lockDialog.setCancelable(false);
        lockDialog.setCanceledOnTouchOutside(false);
        lockDialog.show();
    }

    /**
     * The title says the balance password is wrong and the message shows the count, e.g. 2 gives
     * 还剩2次机会 (2 chances left); its single button reopens the password dialog.
     */
    private void showPswdTryLeftCountDialog(int tryLeftCount) {
        final CommonAlertDialog pwdDialog = new CommonAlertDialog(mContext);
        pwdDialog.setTitleText("余额支付密码错误").setMessageText(String.format("还剩%d次机会", new Object[]{Integer.valueOf(tryLeftCount)})).setMessageGravity(17).hideCancel().setOkTextColor(R.color.text_black).setOkButton("确定", new View.OnClickListener() {
            public void onClick(View v) {
                pwdDialog.dismiss();
                showPswdDialog("");
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unregisters first, so this object handles one result per launch of the screen.
        if (mContext instanceof ListenerRegistry) {
            ((ListenerRegistry) mContext).removeListener(this);
        }
        switch (requestCode) {
            case REQ_CODE_PWD:
                // -1 is Activity.RESULT_OK: after a password is set, the password dialog opens
                // unless one is already showing; any other result code reports failure with an
                // empty token.
                if (resultCode == -1) {
                    if (mBalancePswdialog == null || !mBalancePswdialog.isShowing()) {
                        showPswdDialog("");
                        return;
                    }
                    return;
                }
                startCallback(false, "");
                return;
            default:
                return;
        }
    }
}
