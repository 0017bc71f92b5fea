package com.valsaro.beishop.mine.settings;

import android.content.Intent;
import android.net.Uri;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.mine.settings.alipay.MinebexTradePayWithHoldSignRequest;

final class BalancePayDirectlySetActivity$5 implements ResultCallback {
    private BalancePayDirectlySetActivity activity;

    BalancePayDirectlySetActivity$5(BalancePayDirectlySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        // Unchecked cast; any other result type would throw here.
        MinebexTradePayWithHoldSignRequest.ResultData holdSignData = (MinebexTradePayWithHoldSignRequest.ResultData) data;
        if (holdSignData != null && holdSignData.success) {
            // 在本地支付宝中打开
            try {
                // The sign state is not updated here; the switch is refreshed by onResume after
                // coming back from Alipay.
                if (holdSignData.mData != null) {
                    Uri uri = Uri.parse(holdSignData.mData.url);
                    // An ActivityNotFoundException with no Alipay app installed lands in the catch
                    // below.
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                com.dovar.dtoast.c.a(activity, "未安装支付宝或版本较低，跳转失败");
            }
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {
    }
}
