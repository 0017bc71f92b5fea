package com.valsaro.beishop.mine.settings;

import android.text.TextUtils;

import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest.PswdVerifyResult;

final class BalancePayDirectlySetActivity$7 implements ActionCallback {
    private BalancePayDirectlySetActivity activity;

    BalancePayDirectlySetActivity$7(BalancePayDirectlySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        if (o instanceof String) {
            String rst = (String) o;
            if (!TextUtils.isEmpty(rst)) {
                // A result that cannot be parsed is dropped without showing anything.
                PswdVerifyResult result = GsonUtils.fromJson4(rst, PswdVerifyResult.class);
                if (result == null) {
                    return;
                }
                if (!result.success) {
                    BalancePayDirectlySetActivity.showVerifyFailedDialog(activity, result.data);
                } else {
                    // 开启免密
                    BalancePayDirectlySetActivity.changeNoPwdStatus(activity, true, result.token);

                }
            }
        }
    }

    @Override
    public final void onError() {

    }

    @Override
    public final void onComplete() {
    }
}
