/*
 * Handles the MinebexPay method: pay checks no keys and always hands the createPayRequest result
 * to ApiBlockChecker.checkBlocked, and the PayData reply maps to success, or to failure carrying
 * the server message if present.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.trade.model.PayData;

import java.util.Map;

/**
 * 贝花支付
 */
public final class MinebexPay extends BasePayApi{

    private static MinebexPay sInstance = new MinebexPay();

    public static MinebexPay getInstance() {
        return sInstance;
    }

    @Override
    protected void pay(Activity activity, Map<String, String> event) {
        ApiBlockChecker.checkBlocked(createPayRequest(event));
    }

    @Override
    public void onReqSuccess(PayData payData) {
        // Same rule as InstallmentPay: a null or unsuccessful reply fails, and payData.message
        // replaces the default only when it is non-empty.
        if(payData == null || !payData.success){
            String msg = "\u8d1d\u82b1\u652f\u4ed8\u5931\u8d25";
            if(payData != null && !TextUtils.isEmpty(payData.message)){
                msg = payData.message;
            }
            mPayListener.onPayFailed(msg);
        }else{
            mPayListener.onPaySuccess("");
        }
    }

    @Override
    public void onReqFailed() {
        mPayListener.onPayFailed("\u8d1d\u82b1\u652f\u4ed8\u5931\u8d25");
    }
}
