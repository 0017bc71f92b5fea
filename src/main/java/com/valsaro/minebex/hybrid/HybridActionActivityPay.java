/*
 * Starts a payment: it shows loading on a WebViewHost context, reads the pay method from the first
 * pay_params entry, and sends the full params as a GetBizPayRequest. When the request succeeds,
 * the returned PayData goes to the AlipayWebPay, WXPayApi or AntHuabeiPay client picked by that
 * method, and each client reports back through the shared mPayListener, which calls the stored
 * HybridCallback. The callback, host and pay type are instance fields, so state set in doAction is
 * read later by the async callbacks.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.interfaces.WebViewHost;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.payapi.BasePayApi;
import com.valsaro.minebex.trade.payapi.WXPayApi;
import com.valsaro.minebex.trade.payapi.alipay.AlipayWebPay;
import com.valsaro.minebex.trade.payapi.alipay.AntHuabeiPay;
import com.valsaro.minebex.trade.request.GetBizPayRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起支付的Hybrid Action
 */
public class HybridActionActivityPay implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        mCallback = callback;
        if (context instanceof WebViewHost) {
            mListener = (WebViewHost) context;
        }
        // Loading is shown only for a WebViewHost context and dismissed in onComplete.
        if (null != mListener) {
            mListener.showLoading("");
        }

        // 暂时只有单支付方式
        try {
            // Only the first entry is read; a missing key, wrong type or empty array is printed
            // and leaves mPayType unchanged.
            JSONArray jsonArray = (JSONArray) params.get("pay_params");
            mPayType = ((JSONObject) jsonArray.get(0)).getString("pay_method");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final HybridActionActivityPay self = this;
        GetBizPayRequest request = new GetBizPayRequest();
        request.setPayParam(params.toString());
        request.setRequestListener(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                PayData payData = (PayData) result;
                // Switches on mPayType as set before the request was sent; an unmatched method
                // finishes with an error and no result.
                switch (mPayType) {
                    case "alipay":
                        self.aliPay(payData);
                        break;
                    case "weixin":
                        self.weixinPay(payData);
                        break;
                    case "huabei":
                        self.huabeiPay(payData);
                        break;
                    default:
                        self.mCallback.actionDidFinish(new HybridActionError(0, "找不到对应的支付方式"), null);
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                // Request errors are reported as a HybridActionError carrying the exception
                // message.
                self.mCallback.actionDidFinish(new HybridActionError(0, e.getMessage()), null);
            }

            @Override
            public void onComplete() {
                // Hides the loading shown in doAction when a host was found.
                if (null != self.mListener) {
                    self.mListener.dismissLoading();
                }
            }
        });
        NetClient.enqueue2(request);
    }

    private void aliPay(PayData payData) {
        // Activity and listener are set before onReqSuccess hands over the PayData; the WXPayApi
        // path sets no activity.
        AlipayWebPay pay = AlipayWebPay.getInstance();
        pay.setActivity(MinebexApp.getCurrentActivity());
        pay.setListener(mPayListener);
        pay.onReqSuccess(payData);
    }

    private void weixinPay(PayData payData) {
        WXPayApi pay = WXPayApi.getInstance();
        pay.setListener(mPayListener);
        pay.onReqSuccess(payData);
    }

    private void huabeiPay(PayData payData) {
        AntHuabeiPay pay = AntHuabeiPay.getHuabeiInstance();
        // AntHuabeiPay takes its activity through the activity2 field rather than a setter.
        pay.activity2 = MinebexApp.getCurrentActivity();
        pay.setListener(mPayListener);
        pay.onReqSuccess(payData);
    }

    /**
     * Both outcomes finish with a null error and a JSON result: status 1 on success, status 0 plus
     * a fixed failure message on failure; the client's message is not forwarded.
     */
    private BasePayApi.PayListener mPayListener = new BasePayApi.PayListener() {

        @Override
        public void onPaySuccess(String message) {
            JSONObject object = new JSONObject();
            try {
                object.put("status", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallback.actionDidFinish(null, object);
        }

        @Override
        public void onPayFailed(String message) {
            JSONObject object = new JSONObject();
            try {
                object.put("status", 0);
                object.put("message", "支付失败");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallback.actionDidFinish(null, object);
        }

    };

    private WebViewHost mListener;
    /**
     * Set at the start of each doAction and read by the request and pay callbacks.
     */
    private HybridCallback mCallback;
    /**
     * One of alipay, weixin or huabei for a supported payment.
     */
    private String mPayType;

}
