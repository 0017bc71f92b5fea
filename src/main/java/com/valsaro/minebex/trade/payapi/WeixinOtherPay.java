/*
 * Starts the WeixinOtherPay flow. pay sends a GetWeixinOtherPayRequest for the trade id. On a
 * successful WeixinOtherPrepay reply, it opens WXOtherPayActivity with the trade id, the integer
 * price and the reply object itself. A reply with success false or a request error goes to
 * mPayListener.onPayFailed. The singleton is created lazily on the first getInstance call, and
 * PayListener callbacks are forwarded to mPayListener when set.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.content.Intent;

import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.model.WeixinOtherPrepay;
import com.valsaro.minebex.trade.request.GetWeixinOtherPayRequest;
import com.valsaro.minebex.utils.ChatNavigator;

import java.util.Map;

/**
 * 微信APP代付
 */
public final class WeixinOtherPay extends BasePayApi  implements BasePayApi.PayListener{

    private static WeixinOtherPay sInstance;

    private WeixinOtherPay() {

    }

    public static WeixinOtherPay getInstance() {
        if (sInstance == null) {
            sInstance = new WeixinOtherPay();
        }
        return sInstance;
    }

    @Override
    protected void pay(final Activity activity, Map<String, String> event) {
        final String tradeId = event.get("out_trade_no");
        // The event map is captured so that total_fee is read only inside the success callback,
        // after the request returns.
        final Map<String ,String> map = event;
        GetWeixinOtherPayRequest request = new GetWeixinOtherPayRequest();
        request.setTid(tradeId);
        request.setRequestListener(new ResultCallback<WeixinOtherPrepay>() {
            @Override
            public void onSuccess(WeixinOtherPrepay result) {
                if(!result.success){
                    mPayListener.onPayFailed("\u5fae\u4fe1\u4ee3\u4ed8\u5931\u8d25");
                    return;
                }
                // total_fee is parsed only on success, so a missing or non-integer value does not
                // stop the request but throws NumberFormatException inside this callback; "500"
                // becomes 500 in the price extra.
                int price = Integer.valueOf(map.get("total_fee"));
                Intent intent = new Intent(activity, WXOtherPayActivity.class);
                intent.putExtra("tradeId", tradeId);
                intent.putExtra("price", price);
                intent.putExtra("weixin_result",result);
                ChatNavigator.startActivity(activity, intent);
            }

            @Override
            public void onError(Exception e) {
                mPayListener.onPayFailed("\u5fae\u4fe1\u4ee3\u4ed8\u5931\u8d25");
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
        if(mPayListener != null){
            mPayListener.onPaySuccess(msg);
        }
    }

    @Override
    public void onPayFailed(String msg) {
        if(mPayListener != null){
            mPayListener.onPayFailed(msg);
        }
    }
}
