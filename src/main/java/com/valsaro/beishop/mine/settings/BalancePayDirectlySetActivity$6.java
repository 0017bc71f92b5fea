package com.valsaro.beishop.mine.settings;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.mine.settings.alipay.MinebexTradePayWithHoldSignRequest;

final class BalancePayDirectlySetActivity$6 implements ResultCallback {
    private BalancePayDirectlySetActivity activity;

    BalancePayDirectlySetActivity$6(BalancePayDirectlySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        MinebexTradePayWithHoldSignRequest.ResultData holdSignData = (MinebexTradePayWithHoldSignRequest.ResultData) data;
        if (holdSignData != null && holdSignData.success) {
            // 关闭
            activity.mSwitcherAlipay.setChecked(false);
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {
    }
}
