/*
 * Opens the bank type picker when the payment method view reports a bank change, launching it from
 * the new-customer coupon dialog with request code 2001.
 */
package com.valsaro.minebex.pay;

import android.content.Intent;

import com.valsaro.minebex.trade.pay.BankTypeSelectorActivity;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;
import com.valsaro.minebex.utils.ChatNavigator;

/**
 * 银行界面监听回调
 */

public final class NewCustomersCouponBankListener implements PayThridMethodView.BankSelectListener {

    /**
     * Dialog that supplies the Context for the Intent and is the launcher passed to ChatNavigator.
     */
    private NewCustomersCouponDialog dialog;

    public NewCustomersCouponBankListener(NewCustomersCouponDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onChangeBank() {
        Intent intent = new Intent(dialog.getContext(), BankTypeSelectorActivity.class);
        ChatNavigator.startActivityForResult(dialog, intent, 2001);
    }
}
