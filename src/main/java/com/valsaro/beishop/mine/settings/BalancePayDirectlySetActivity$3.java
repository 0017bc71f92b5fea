package com.valsaro.beishop.mine.settings;

import android.view.MotionEvent;
import android.view.View;

final class BalancePayDirectlySetActivity$3 implements View.OnTouchListener {
    private BalancePayDirectlySetActivity activity;

    BalancePayDirectlySetActivity$3(BalancePayDirectlySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.mSwitcher.isChecked()) {
                // 关闭免密
                BalancePayDirectlySetActivity.changeNoPwdStatus(activity, false, null);
            } else {
                // 开启免密
                BalancePayDirectlySetActivity.showPayPasswordInput(activity);
            }
        }
        // Returning true eats every event, so the CheckBox never toggles itself.
        return true;
    }
}
