/*
 * Runs the TenpayWapPay flow like AlipayWapPay. It builds a GetTenpayWapUrlRequest with tid, an
 * integer total_fee and bank_type taken from the event. When the reply carries a URL, it opens
 * PayWebActivity with that URL and a title. A failed or empty reply or a request error goes to
 * mPayListener.onPayFailed. It is an eager singleton that also implements PayListener, forwarding
 * both callbacks to mPayListener when set.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.request.GetTenpayWapUrlRequest;
import com.valsaro.minebex.utils.ChatNavigator;

import java.util.Map;

/**
 * 财付通wap支付
 */
public final class TenpayWapPay extends BasePayApi implements BasePayApi.PayListener {
    private static TenpayWapPay sInstance = new TenpayWapPay();

    public static TenpayWapPay getInstance() {
        return sInstance;
    }

    @Override
    protected void pay(final Activity activity, Map<String, String> event) {
        // No keys are checked first; a missing total_fee reaches Integer.valueOf as null and
        // throws NumberFormatException, as does non-integer text such as "12.5".
        int price = Integer.valueOf(event.get("total_fee"));
        GetTenpayWapUrlRequest request = new GetTenpayWapUrlRequest();
        String tradeId = event.get("out_trade_no");
        request.mEntityParams.put("tid", tradeId);
        request.mEntityParams.put("total_fee", price);
        String bankType = event.get("bank_type");
        request.mEntityParams.put("bank_type", bankType);
        request.setRequestListener(new ResultCallback<CommonData>() {
            @Override
            public void onSuccess(CommonData result) {
                // Only a successful reply whose data string is non-empty leads to the web page;
                // any other reply is reported as a URL failure.
                if (result == null || !result.success || TextUtils.isEmpty(result.data)) {
                    TenpayWapPay.this.mPayListener.onPayFailed("\u8d22\u4ed8\u901a\u652f\u4ed8\u5931\u8d25[\u83b7\u53d6url\u5931\u8d25]");
                    return;
                }
                // 财付通wap支付的url
                Intent intent = new Intent(activity, PayWebActivity.class);
                intent.putExtra("url", result.data);
                intent.putExtra("title", "\u8d22\u4ed8\u901a\u652f\u4ed8");
                ChatNavigator.startActivity(activity, intent);
            }

            @Override
            public void onError(Exception e) {
                TenpayWapPay.this.mPayListener.onPayFailed("\u8d22\u4ed8\u901a\u652f\u4ed8\u5931\u8d25");
            }

            @Override
            public void onComplete() {
            }
        });
        ApiBlockChecker.checkBlocked(request);
    }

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
