package com.valsaro.minebex.trade.payapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.utils.Consts;

import java.util.Map;

/**
 * 微信APP支付，支付结果由WXPayEntryActivity回传
 */
public final class WXPayApi extends BasePayApi implements BasePayApi.PayListener {

    private static WXPayApi sInstance = new WXPayApi();

    public static WXPayApi getInstance() {
        return sInstance;
    }

    @Override
    protected void pay(Activity activity, Map<String, String> event) {
        if (event.containsKey("out_trade_no")) {
            ApiBlockChecker.checkBlocked(createPayRequest(event));
        } else {
            mPayListener.onPayFailed("微信支付失败[参数缺失]");
        }
    }

    @Override
    public void onReqSuccess(PayData payData) {
        if (payData == null || !payData.success || payData.data == null) {
            onPayFailed("微信支付失败");
            return;
        }
        if (payData.data.pay_type == 3) {
            // 已支付
            onPaySuccess("success");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(MinebexApp.getApplication(), Consts.getWxAppId());
        if (!api.isWXAppInstalled()) {
            onPayFailed("您还没有安装微信");
            return;
        }
        PayReq req = new PayReq();
        req.appId = payData.data.appId;
        req.partnerId = payData.data.partnerId;
        req.prepayId = payData.data.prepayId;
        req.packageValue = payData.data.packageValue;
        req.nonceStr = payData.data.nonceStr;
        req.timeStamp = String.valueOf(payData.data.timeStamp);
        req.sign = payData.data.sign;
        api.registerApp(Consts.getWxAppId());
        if (!api.sendReq(req)) {
            onPayFailed("微信支付失败");
        }
    }

    @Override
    public void onReqFailed() {
        onPayFailed("微信支付失败");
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
