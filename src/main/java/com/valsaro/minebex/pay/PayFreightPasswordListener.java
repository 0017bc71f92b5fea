/*
 * Handles the result of the balance password dialog on the freight payment screen: when
 * verification succeeds it stores the returned token in the shared trade info and starts the
 * coupon payment through the activity's payHelper; otherwise it shows a toast.
 */
package com.valsaro.minebex.pay;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.pay.dialog.BalancePasswordDialog;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;

final class PayFreightPasswordListener
        implements BalancePasswordDialog.PayPasswordDialogListener
{
    private PayFreightActivity activity;

    PayFreightPasswordListener(PayFreightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVerifySuccess(TradePayPswdVerifyRequest.PswdVerifyResult result, boolean canSkip, int remainTimes) {
        // A verification that completes with success false shows the wrong-password toast; the
        // canSkip and remainTimes arguments do not affect either branch.
        if (result.success) {
            // The token from verification must be stored before payCoupon so the payment request
            // carries it.
            activity.payHelper.tradeInfo.token = result.token;
            activity.showLoadingDialog(activity.getString(R.string.pay_trade), true);
            activity.payHelper.payCoupon(activity);
        } else {
            com.dovar.dtoast.c.a(activity, "支付密码错误");
        }
    }

    @Override
    public final void onVerifyError() {
        // Called when verification itself fails rather than rejecting the password, and shows the
        // generic unknown-error text.
        com.dovar.dtoast.c.a(activity, activity.getString(R.string.error_unknown));
    }

    @Override
    public final void onVerifyFinished() {
    }
}
