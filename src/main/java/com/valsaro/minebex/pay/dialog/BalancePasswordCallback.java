/*
 * Passes the result of the password verification request on to the dialog's listener. On success
 * it reads the dialog's pay-directly controls unless beiHuaModel is set; in that case it always
 * reports false and 0. Errors and completion are passed straight through.
 */
package com.valsaro.minebex.pay.dialog;

import android.view.View;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;

/**
 * 输入余额密码弹窗的回调
 *
 */
final class BalancePasswordCallback implements ResultCallback {

    private BalancePasswordDialog dialog;
    private BalancePasswordDialog.PayPasswordDialogListener listener;

    BalancePasswordCallback(BalancePasswordDialog dialog,
                            BalancePasswordDialog.PayPasswordDialogListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        TradePayPswdVerifyRequest.PswdVerifyResult pswdVerifyResult =
                (TradePayPswdVerifyRequest.PswdVerifyResult) result;
        // The dialog was dismissed right after sending, so these controls still hold what the user
        // left at confirm time.
        if (dialog.beiHuaModel == null) {
            // Pay-directly counts only while its container is visible, and the checkbox maps to 1
            // when checked and 0 otherwise.
            listener.onVerifySuccess(pswdVerifyResult, dialog.payDirectlyContainer.getVisibility() == View.VISIBLE, dialog.payDirectlyCheckBox.isChecked() ? 1 : 0);
        } else {
            listener.onVerifySuccess(pswdVerifyResult, false, 0);
        }
    }

    @Override
    public void onComplete() {
        listener.onVerifyFinished();
    }

    @Override
    public void onError(Exception e) {
        listener.onVerifyError();
    }
}
