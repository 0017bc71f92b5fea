/*
 * Handles the AntHuabeiPay method by reusing the PayThread and handler inherited from
 * AlipayWebPay, and keeps the activity in its own activity2 field. pay checks out_trade_no and
 * total_fee and sends the createPayRequest result. onReqSuccess runs PayThread on data.url, with
 * no bank flag and no pay_type branching.
 */
package com.valsaro.minebex.trade.payapi.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.trade.model.PayData;

import java.util.Map;

/**
 * 蚂蚁花呗支付
 */
public final class AntHuabeiPay extends AlipayWebPay {

    private static AntHuabeiPay sInstance = new AntHuabeiPay();

    /**
     * This field stands beside the parent's private activity, so the overridden setActivity and pay update
     * only this copy.
     */
    public Activity activity2;

    private AntHuabeiPay() {

    }

    @Override
    public void setActivity(Activity activity) {
        this.activity2 = activity;
    }

    public static AntHuabeiPay getHuabeiInstance() {
        return sInstance;
    }

    @Override
    public void pay(final Activity activity, Map<String, String> event) {
        if (event.containsKey("out_trade_no") && event.containsKey("total_fee")) {
            this.activity2 = activity;
            ApiBlockChecker.checkBlocked(createPayRequest(event));
        } else {
            mPayListener.onPayFailed("\u8682\u8681\u82b1\u5457\u652f\u4ed8\u5931\u8d25[\u53c2\u6570\u7f3a\u5931]");
        }
    }

    @Override
    public void onReqSuccess(PayData payData) {
        // A null reply, success false, null data or an empty url each cause a failure; otherwise
        // PayThread's result reaches mPayListener through the inherited mHandler.
        if (payData == null || !payData.success || payData.data == null || TextUtils.isEmpty(payData.data.url)) {
            mPayListener.onPayFailed("\u8682\u8681\u82b1\u5457\u652f\u4ed8\u5931\u8d25");
            return;
        }
        PayThread payThread = new PayThread(activity2, payData.data.url);
        payThread.start();
    }

    @Override
    public void onReqFailed() {
        mPayListener.onPayFailed("\u8682\u8681\u82b1\u5457\u652f\u4ed8\u5931\u8d25");
    }
}
