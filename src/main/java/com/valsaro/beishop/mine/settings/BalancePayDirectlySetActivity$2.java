package com.valsaro.beishop.mine.settings;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.model.CommonData;

final class BalancePayDirectlySetActivity$2 implements ActionCallback {
    private BalancePayDirectlySetActivity activity;
    private boolean enabled;

    BalancePayDirectlySetActivity$2(BalancePayDirectlySetActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final void onSuccess(Object result) {
        // Only a CommonData result changes the switch; a failure leaves the box as it was and
        // shows the server message.
        if (result != null && result instanceof CommonData) {
            CommonData commonData = (CommonData) result;
            com.dovar.dtoast.c.a(activity, commonData.message);
            if (commonData.success) {
                BalancePayDirectlySetActivity.setNoPwdSwitcherChecked(activity, enabled);
                String eventId = enabled ? "APP个人中心_设置_余额支付免密_开启余额免密"
                        : "APP个人中心_设置_余额支付免密_关闭余额免密";
                // The tracking event fires only when the server confirms the change.
                PageTracker.getInstance().trackPageEvent(null, eventId, null);
            }
        }
    }

    @Override
    public final void onError() {
        activity.dismissLoadingDialog();
    }

    @Override
    public final void onComplete() {
        activity.dismissLoadingDialog();
    }
}
