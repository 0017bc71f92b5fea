package com.valsaro.minebex.trade.term;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.pay.dialog.BalancePasswordDialog;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;

final class BdPayTermSelectActivity$6 implements BalancePasswordDialog.PayPasswordDialogListener {
    private BdPayTermSelectActivity activity;

    BdPayTermSelectActivity$6(BdPayTermSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVerifySuccess(TradePayPswdVerifyRequest.PswdVerifyResult tradeData, boolean payDirectly, int position) {
        // A wrong password aborts the whole installment screen rather than letting the user retry
        // here.
        if (tradeData.success) {
            BdPayTermSelectActivity.payWithToken(activity, tradeData.token);
            return;
        }
        com.dovar.dtoast.c.a(activity.mContext, "支付密码错误");
        if (BdPayTermSelectActivity.payActivity != null)
            BdPayTermSelectActivity.payActivity.goToStep(2);
        activity.finish();
    }

    @Override
    public final void onVerifyError() {
        // Any verify failure also returns the pay flow to step 2 and closes the screen.
        com.dovar.dtoast.c.a(activity.mContext, activity.getString(R.string.error_unknown));
        if (BdPayTermSelectActivity.payActivity != null)
            BdPayTermSelectActivity.payActivity.goToStep(2);
        activity.finish();
    }

    /**
     * Nothing extra happens here, since success and error already handle the outcome.
     */
    @Override
    public final void onVerifyFinished() {
    }
}
