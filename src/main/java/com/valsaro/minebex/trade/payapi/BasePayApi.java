package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.trade.model.MineBexPayParam;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.model.PayMethodData;
import com.valsaro.minebex.trade.request.GetMineBexPayRequest;

import java.util.ArrayList;
import java.util.Map;

/**
 * 支付方式的基类：向服务端取支付参数，再由子类交给各支付渠道
 */
public abstract class BasePayApi {

    public interface PayListener {
        void onPaySuccess(String msg);

        void onPayFailed(String msg);
    }

    protected PayListener mPayListener;

    public void setListener(PayListener listener) {
        mPayListener = listener;
    }

    public void doPay(Activity activity, Map<String, String> event) {
        pay(activity, event);
    }

    protected abstract void pay(Activity activity, Map<String, String> event);

    public abstract void onReqSuccess(PayData payData);

    public abstract void onReqFailed();

    /**
     * 按支付参数组装中台支付请求，结果交给onReqSuccess/onReqFailed
     */
    protected GetMineBexPayRequest createPayRequest(Map<String, String> event) {
        PayMethodData method = new PayMethodData();
        method.payMethod = event.get("pay_method");
        String totalFee = event.get("total_fee");
        method.amt = TextUtils.isEmpty(totalFee) ? 0 : Integer.parseInt(totalFee);
        method.subType = event.get("sub_type");
        method.token = event.get("token");
        method.bd_coupon_id = event.get("bd_coupon_id");
        method.term_num = event.get("term_num");
        MineBexPayParam param = new MineBexPayParam();
        param.tid = event.get("out_trade_no");
        param.source = event.get("source");
        param.timeStamp = event.get("ts");
        param.mPayParams = new ArrayList<>();
        param.mPayParams.add(method);

        GetMineBexPayRequest request = new GetMineBexPayRequest();
        request.setPayParam(param);
        request.setRequestListener(new ResultCallback<PayData>() {
            @Override
            public void onSuccess(PayData payData) {
                onReqSuccess(payData);
            }

            @Override
            public void onError(Exception e) {
                onReqFailed();
            }

            @Override
            public void onComplete() {
            }
        });
        return request;
    }
}
