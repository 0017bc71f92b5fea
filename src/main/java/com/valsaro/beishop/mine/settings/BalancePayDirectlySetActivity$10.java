package com.valsaro.beishop.mine.settings;

import android.view.View;

import com.valsaro.beishop.bdbase.view.CommonAlertDialog;

final class BalancePayDirectlySetActivity$10 implements View.OnClickListener {
    private BalancePayDirectlySetActivity activity;
    private CommonAlertDialog dialog;

    BalancePayDirectlySetActivity$10(BalancePayDirectlySetActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
