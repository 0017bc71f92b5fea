package com.valsaro.beishop.mine.settings;

import android.view.View;

import com.valsaro.beishop.bdbase.view.CommonAlertDialog;

final class BalancePayDirectlySetActivity$9 implements View.OnClickListener {
    private BalancePayDirectlySetActivity activity;
    private CommonAlertDialog dialog;

    BalancePayDirectlySetActivity$9(BalancePayDirectlySetActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // Closes the dialog first, then opens the pay-password setup page from whatever activity
        // is in front.
        BalancePayDirectlySetActivity.openFindPayPassword();
    }
}
