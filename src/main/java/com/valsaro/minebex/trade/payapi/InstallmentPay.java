/*
 * Handles the InstallmentPay method in the same way as BalancePay, except that pay requires a
 * term_num key instead of out_trade_no, and a failed PayData reply passes on the server's message
 * when it has one.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.trade.model.PayData;

import java.util.Map;

/**
 * 贝分期
 */
public final class InstallmentPay extends BasePayApi {

    private static InstallmentPay sInstance = new InstallmentPay();

    public static InstallmentPay getInstance() {
        return sInstance;
    }

    @Override
    protected void pay(Activity activity, Map<String, String> event) {
        if (event.containsKey("term_num")) {
            ApiBlockChecker.checkBlocked(createPayRequest(event));
        } else {
            mPayListener.onPayFailed("\u8d1d\u5206\u671f\u652f\u4ed8\u5931\u8d25[\u53c2\u6570\u7f3a\u5931]");
        }
    }

    @Override
    public void onReqSuccess(PayData payData) {
        // The fixed failure text is replaced by payData.message only when the reply exists and its
        // message has text; a null reply or an empty message keeps the default.
        if (payData == null || !payData.success) {
            String msg = "\u8d1d\u5206\u671f\u652f\u4ed8\u5931\u8d25";
            if (payData != null && !TextUtils.isEmpty(payData.message)) {
                msg = payData.message;
            }
            mPayListener.onPayFailed(msg);
        } else {
            mPayListener.onPaySuccess("");
        }
    }

    @Override
    public void onReqFailed() {
        mPayListener.onPayFailed("\u8d1d\u5206\u671f\u652f\u4ed8\u5931\u8d25");
    }
}
