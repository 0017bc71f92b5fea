package com.valsaro.beishop.mine.settings;

import android.view.View;

import com.valsaro.beishop.bdbase.view.CommonAlertDialog;

final class BalancePayDirectlySetActivity$8 implements View.OnClickListener {
    private BalancePayDirectlySetActivity activity;
    private CommonAlertDialog dialog;

    BalancePayDirectlySetActivity$8(BalancePayDirectlySetActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The countdown button only closes the dialog, and the lock stays in force.
        dialog.dismiss();
    }
}
