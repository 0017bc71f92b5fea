/*
 * Starts a web payment for AlipayWapPay. pay checks for out_trade_no and total_fee, then sends a
 * GetAlipayWapUrlRequest with the trade id as tid and the fee as an integer. When the reply
 * carries a non-empty URL, it opens PayWebActivity with that URL and a title. Missing keys, a
 * failed or empty reply, and a request error all go to mPayListener.onPayFailed. The class is one
 * eager singleton and also acts as a PayListener whose two callbacks forward to mPayListener when
 * it is set.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.request.GetAlipayWapUrlRequest;
import com.valsaro.minebex.utils.ChatNavigator;

import java.util.Map;

/**
 * 支付宝wap支付
 */
public final class AlipayWapPay extends BasePayApi implements BasePayApi.PayListener {
    private static AlipayWapPay sInstance = new AlipayWapPay();

    public static AlipayWapPay getInstance() {
        return sInstance;
    }

    @Override
    protected void pay(final Activity activity, Map<String, String> event) {
        if (event.containsKey("out_trade_no")
                && event.containsKey("total_fee")) {
            // Integer.valueOf turns the string fee into an int, so "1999" becomes 1999; text that
            // is not a plain integer throws NumberFormatException out of pay before any request is
            // built.
            int price = Integer.valueOf(event.get("total_fee"));
            GetAlipayWapUrlRequest request = new GetAlipayWapUrlRequest();
            String tradeId = event.get("out_trade_no");
            request.mEntityParams.put("tid", tradeId);
            request.mEntityParams.put("total_fee", price);
            request.setRequestListener(new ResultCallback<CommonData>() {
                @Override
                public void onSuccess(CommonData result) {
                    // A null reply, success false, or a null or empty data string all count as
                    // failure, so PayWebActivity is only launched with a URL that has text.
                    if (result == null || !result.success || TextUtils.isEmpty(result.data)) {
                        AlipayWapPay.this.mPayListener.onPayFailed("\u652f\u4ed8\u5b9d\u652f\u4ed8\u5931\u8d25[\u83b7\u53d6url\u5931\u8d25]");
                        return;
                    }
                    // 支付宝wap支付的url
                    Intent intent = new Intent(activity, PayWebActivity.class);
                    intent.putExtra("url", result.data);
                    intent.putExtra("title", "\u652f\u4ed8\u5b9d\u652f\u4ed8");
                    ChatNavigator.startActivity(activity, intent);
                }

                @Override
                public void onError(Exception e) {
                    AlipayWapPay.this.mPayListener.onPayFailed("\u652f\u4ed8\u5b9d\u652f\u4ed8\u5931\u8d25");
                }

                @Override
                public void onComplete() {

                }
            });
            ApiBlockChecker.checkBlocked(request);
        } else {
            AlipayWapPay.this.mPayListener.onPayFailed("\u652f\u4ed8\u5b9d\u652f\u4ed8\u5931\u8d25[\u53c2\u6570\u7f3a\u5931]");
        }
    }

    /**
     * Left empty because this class handles its own reply in the anonymous ResultCallback above
     * rather than through a PayData reply.
     */
    @Override
    public void onReqSuccess(PayData payData) {

    }

    @Override
    public void onReqFailed() {
    }

    @Override
    public void onPaySuccess(String msg) {
        if (mPayListener != null) {
            mPayListener.onPaySuccess(msg);
        }
    }

    @Override
    public void onPayFailed(String msg) {
        if (mPayListener != null) {
            mPayListener.onPayFailed(msg);
        }
    }

}
