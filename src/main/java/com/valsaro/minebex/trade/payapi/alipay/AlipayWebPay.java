/*
 * Drives payments that go through a server order and the Alipay SDK. pay validates out_trade_no
 * and total_fee, tags the event with pay_method alipay_web_bank when the bank flag is set, and
 * hands the createPayRequest result to ApiBlockChecker.checkBlocked. onReqSuccess picks one of
 * three outcomes from the PayData: already paid, open signUrl in an outside app, or run PayTask on
 * a PayThread. PayThread posts its result to mHandler, which reports to mPayListener. The activity
 * and the bank flag are singleton state, written before a request and read when its reply arrives.
 */
package com.valsaro.minebex.trade.payapi.alipay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.payapi.BasePayApi;
import com.valsaro.minebex.utils.LogUtils;

import java.util.Map;

/**
 * 支付宝手机网页支付
 */
public class AlipayWebPay extends BasePayApi {
    private static AlipayWebPay sInstance;

    protected AlipayWebPay() {
    }

    public static AlipayWebPay getInstance() {
        if (sInstance == null) {
            sInstance = new AlipayWebPay();
        }
        return sInstance;
    }

    private Activity activity;

    /* 手机网页支付带银行时，支付方式为alipay_web_bank */
    private boolean isAlipayWebBank;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setIsAlipayWebBank(boolean isAlipayWebBank) {
        this.isAlipayWebBank = isAlipayWebBank;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the instance, so
     * PayThread results are handled there rather than on the worker thread; what 1 carries the SDK
     * result map and what 0 carries a thrown exception.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultStatus = payResult.resultStatus;

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.isEmpty(resultStatus)) {
                        mPayListener.onPayFailed("\u652f\u4ed8\u5931\u8d25");
                        return;
                    }
                    // Status "9000" and "8000" are both reported as success with the SDK's result
                    // string; an empty status or any other value is reported as a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        LogUtils.log("alipay result", payResult.result);
                        mPayListener.onPaySuccess(payResult.result);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        LogUtils.log("alipay result", payResult.result);
                        mPayListener.onPaySuccess(payResult.result);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        mPayListener.onPayFailed("\u652f\u4ed8\u5931\u8d25");
                    }
                    break;
                }
                case 0: {
                    mPayListener.onPayFailed("\u8fde\u63a5\u652f\u4ed8\u5b9d\u670d\u52a1\u5668\u5931\u8d25");
                    break;
                }
                default:
                    break;
            }
        }

    };

    @Override
    public void pay(final Activity activity, Map<String, String> event) {
        if (event.containsKey("out_trade_no")
                && event.containsKey("total_fee")) {

            this.activity = activity;
            // When the flag set by PayFactory is true, pay_method is written into the caller's own
            // event map, which is changed in place.
            if (isAlipayWebBank) {
                event.put("pay_method", "alipay_web_bank");
            }
            ApiBlockChecker.checkBlocked(createPayRequest(event));
        } else {
            mPayListener.onPayFailed("\u652f\u4ed8\u5b9d\u652f\u4ed8\u5931\u8d25[\u53c2\u6570\u7f3a\u5931]");
        }
    }

    @Override
    public void onReqSuccess(PayData payData) {
        if (payData == null || !payData.success || payData.data == null) {
            mPayListener.onPayFailed("\u652f\u4ed8\u5b9d\u652f\u4ed8\u5931\u8d25");
            return;
        }

        if (payData.data.pay_type == 3) {
            // 已支付
            mPayListener.onPaySuccess("success");
            return;
        }

        // Success is reported as soon as the view intent starts, without waiting for the outside
        // app. If starting it throws, for example when no app handles the URI, the flow falls back
        // to PayThread with data.url, and does nothing more if that URL is empty.
        if (payData.data.pay_type == 2) {
            // 通过signUrl唤起外部应用支付
            try {
                Uri uri = Uri.parse(payData.data.signUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                mPayListener.onPaySuccess("success");
            } catch (Exception ex) {
                ex.printStackTrace();
                if (!TextUtils.isEmpty(payData.data.url)) {
                    new PayThread(activity, payData.data.url).start();
                }
            }
            return;
        }
        // Any other pay_type goes straight to PayThread when url has text; an empty url ends here
        // with no listener call.
        if (!TextUtils.isEmpty(payData.data.url)) {
            new PayThread(activity, payData.data.url).start();
        }
    }

    @Override
    public void onReqFailed() {
        mPayListener.onPayFailed("\u652f\u4ed8\u5b9d\u652f\u4ed8\u5931\u8d25");
    }

    /**
     * 支付宝客户端支付
     */
    public final class PayThread extends Thread {

        private Activity activity;
        private String url;

        PayThread(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public final void run() {
            // The finally block sends the message whether payV2 returns or throws, so each run
            // posts one message to mHandler.
            Message msg = Message.obtain();
            try {
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(url, true);

                msg.what = 1;
                msg.obj = result;
            } catch (Exception e) {
                msg.what = 0;
                msg.obj = e;
            } finally {
                mHandler.sendMessage(msg);
            }
        }
    }

}
