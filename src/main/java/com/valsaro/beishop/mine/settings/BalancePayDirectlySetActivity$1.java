package com.valsaro.beishop.mine.settings;

import android.text.Html;
import android.text.TextUtils;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.mine.settings.request.BalancePayPswdStatusCheckRequest;

final class BalancePayDirectlySetActivity$1 implements ResultCallback<BalancePayPswdStatusCheckRequest.PswdStatusCheckData> {
    private BalancePayDirectlySetActivity activity;

    BalancePayDirectlySetActivity$1(BalancePayDirectlySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BalancePayPswdStatusCheckRequest.PswdStatusCheckData data) {
        if (!TextUtils.isEmpty(data.message)) {
            // The server message is shown even when success is false.
            com.dovar.dtoast.c.a(activity, data.message);
        }
        // On failure or missing data the switches stay as they were.
        if (data.success && data.data != null) {
            activity.noPwdAmountLimit = data.data.noPwdAmtLimit;
            BalancePayDirectlySetActivity.setNoPwdSwitcherChecked(activity, data.data.noPwdStatus == 1);
            BalancePayDirectlySetActivity.setAlipaySwitcherChecked(activity, data.data.mAlipayWithholdStatus == 1);
            activity.mTvNoPwd.setText(data.data.mNoPwdText);
            activity.mTvAlipayWithhold.setText(data.data.mAlipayWithholdText);
            if (!TextUtils.isEmpty(data.data.mTipText)) {
                activity.mTvDesc.setText(Html.fromHtml(data.data.mTipText));
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        activity.dismissLoadingDialog();
    }

    @Override
    public final void onComplete() {
        // Runs after success too, so the loading dialog opened in onResume is always closed.
        activity.dismissLoadingDialog();
    }
}
