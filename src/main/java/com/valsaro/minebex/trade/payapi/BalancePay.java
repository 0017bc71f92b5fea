/*
 * Handles the BalancePay method: pay needs only out_trade_no and hands the request built by
 * createPayRequest to ApiBlockChecker.checkBlocked, while onReqSuccess and onReqFailed map a
 * PayData reply to mPayListener success or failure.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;

import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.trade.model.PayData;

import java.util.Map;

/**
 * 余额支付
 */
public final class BalancePay extends BasePayApi {
    private static BalancePay sInstance = new BalancePay();

    public static BalancePay getInstance() {
        return sInstance;
    }

    @Override
    protected void pay(Activity activity, Map<String, String> event) {
        if (event.containsKey("out_trade_no")) {
            ApiBlockChecker.checkBlocked(createPayRequest(event));
        } else {
            mPayListener.onPayFailed("\u4f59\u989d\u652f\u4ed8\u5931\u8d25[\u53c2\u6570\u7f3a\u5931]");
        }
    }

    @Override
    public void onReqSuccess(PayData payData) {
        // A null reply and success false are treated alike; success is reported with an empty
        // message.
        if(payData == null || !payData.success){
            mPayListener.onPayFailed("\u4f59\u989d\u652f\u4ed8\u5931\u8d25");
        }else{
            mPayListener.onPaySuccess("");
        }
    }

    @Override
    public void onReqFailed() {
        mPayListener.onPayFailed("\u4f59\u989d\u652f\u4ed8\u5931\u8d25");
    }
}
