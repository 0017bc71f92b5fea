package com.valsaro.beishop.mine.settings;

import android.view.MotionEvent;
import android.view.View;

final class BalancePayDirectlySetActivity$4 implements View.OnTouchListener {
    private BalancePayDirectlySetActivity activity;

    BalancePayDirectlySetActivity$4(BalancePayDirectlySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!activity.mSwitcherAlipay.isChecked()) {
                BalancePayDirectlySetActivity.signAlipayWithhold(activity);

            } else {
                BalancePayDirectlySetActivity.unsignAlipayWithhold(activity);
            }
        }
        // Consumes the touch, so the checked state changes only from server results or a refresh
        // on resume.
        return true;
    }
}
