/*
 * Pays for a coupon order through a pay component picked from tradeInfo, then polls the server for
 * the coupon's status and reports each stage to one CouponListener. payCoupon sends a zero-amount
 * order down payFree and any other amount down payWithChannel, and both give the same payListener
 * to the component that PayFactory returns. When a component reports success, a CouponPollTimer
 * starts and sends a GetTradeCouponStatusRequest on every tick. The shared callback stops the
 * timer and sets tradeStatus to 2 once the server answers DONE. The outer class and the timer
 * share tradeInfo, timer and the latest statusRequest, and release() clears the listener and stops
 * polling.
 */
package com.valsaro.minebex.pay.coupon;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.trade.model.PayCouponResult;
import com.valsaro.minebex.trade.pay.PayResponse;
import com.valsaro.minebex.trade.pay.TradeInfo;
import com.valsaro.minebex.trade.payapi.BasePayApi;
import com.valsaro.minebex.trade.payapi.PayFactory;
import com.valsaro.minebex.trade.request.GetTradeCouponStatusRequest;
import com.valsaro.minebex.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public final class CouponManager {

    private static final String LOG_TAG = "TradeCouponManager";

    /**
     * 支付结果
     */
    public interface CouponListener {
        /**
         *
         * @param response code=0 是成功，其他都是失败
         */
        void onCouponResult(PayResponse response);
    }

    /**
     * The caller fills this before payCoupon. payBizId must not be empty, realPayment picks the
     * path, and once the poll callback sets tradeStatus to 2, payWithChannel returns without
     * paying.
     */
    public TradeInfo tradeInfo = new TradeInfo();
    /**
     * Receives every PayResponse. It may be null, and then every result is dropped; release() sets
     * it back to null.
     */
    public CouponListener listener;
    /**
     * Non-null only after a payment success. Each new success replaces it, and release() sets it
     * to null.
     */
    CouponPollTimer timer;
    /**
     * The most recent status poll. Each tick finishes an unfinished one before replacing it, so
     * only the newest poll is left running.
     */
    GetTradeCouponStatusRequest statusRequest;

    /**
     * 发起支付操作.
     *
     * @param activity
     */
    public void payCoupon(Activity activity) {
        // Without a biz id nothing is paid and the listener is never called; only a debug line is
        // logged.
        if (TextUtils.isEmpty(tradeInfo.payBizId)) {
            LogUtils.d(LOG_TAG, "pay coupon failed, bizId is Empty");
            return;
        }
        // The comparison is exact: a realPayment of 0 goes to payFree and component 9, while any
        // other value, negative ones included, goes to payWithChannel.
        if (tradeInfo.realPayment == 0) {
            payFree(activity);
        } else {
            payWithChannel(activity);
        }
    }

    /**
     * 通过第三方支付的组件来支付优惠券订单
     *
     * @param activity
     */
    private void payWithChannel(Activity activity) {
        // The poll callback sets 2 after a DONE answer, so calling again after a confirmed payment
        // returns silently.
        if (tradeInfo.tradeStatus == 2) {
            return;
        }
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("is_beidian_coupon", "1");
        requestParams.put("", tradeInfo.payBizId);
        requestParams.put("pay_biz_type", tradeInfo.payBizType);
        // A null or empty token or sub type becomes an empty string, so these keys never map to
        // null.
        requestParams.put("token", TextUtils.isEmpty(tradeInfo.token) ? "" : tradeInfo.token);
        requestParams.put("sub_type", TextUtils.isEmpty(tradeInfo.paySubtype) ? "" : tradeInfo.paySubtype);
        requestParams.put("total_fee", String.valueOf(tradeInfo.realPayment));
        requestParams.put("cash_balance_cost", String.format("", tradeInfo.cashBalance / 100.0));
        requestParams.put("", String.valueOf(tradeInfo.quantity));
        // For any payMethod other than 2 to 8, payApi stays null, nothing is paid and the listener
        // hears nothing.
        BasePayApi payApi = null;
        // 按支付方式选择支付组件
        switch (tradeInfo.payMethod) {
            // Only methods 2 and 3 add pay_method and source; the other methods send neither key
            // from here.
            case 2:
                payApi = PayFactory.getPayApi(2);
                requestParams.put("pay_method", "alipay");
                requestParams.put("source", "app");
                break;
            case 3:
                payApi = PayFactory.getPayApi(3);
                requestParams.put("pay_method", "weixin");
                requestParams.put("source", "app");
                break;
            // Methods 4 and 5 share component 4. Method 4 always sends bank_type "0".
            case 4: {
                payApi = PayFactory.getPayApi(4);
                requestParams.put("bank_type", "0");
                break;
            }
            // Method 5 sends the chosen bank's type only when a bankType is set, and otherwise
            // sends no bank_type at all.
            case 5:
                payApi = PayFactory.getPayApi(4);
                if (tradeInfo.bankType != null) {
                    requestParams.put("bank_type", tradeInfo.bankType.mBankType);
                }
                break;
            case 6:
                payApi = PayFactory.getPayApi(6);
                break;
            case 7:
                payApi = PayFactory.getPayApi(7);
                break;
            case 8:
                payApi = PayFactory.getPayApi(8);
                break;

        }
        // payListener is attached before doPay, so the component's success or failure reaches this
        // class.
        if (payApi != null) {
            payApi.setListener(payListener);
            payApi.doPay(activity, requestParams);
        }
    }

    /**
     * 支付金额为0时支付优惠券订单
     *
     * @param activity
     */
    private void payFree(Activity activity) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("is_beidian_coupon", "1");
        requestParams.put("", tradeInfo.payBizId);
        requestParams.put("pay_biz_type", tradeInfo.payBizType);
        requestParams.put("token", TextUtils.isEmpty(tradeInfo.token) ? "" : tradeInfo.token);
        requestParams.put("pay_method", "");
        requestParams.put("source", "app");
        requestParams.put("sub_type", TextUtils.isEmpty(tradeInfo.paySubtype) ? "" : tradeInfo.paySubtype);
        // Unlike the channel path, total_fee is fixed to "0", pay_method and source are always
        // sent, and tradeStatus is not checked.
        requestParams.put("total_fee", "0");
        requestParams.put("cash_balance_cost", String.format("", tradeInfo.cashBalance / 100.0));
        requestParams.put("", String.valueOf(tradeInfo.quantity));
        // A null component means no payment and no callback.
        BasePayApi bpayApi = PayFactory.getPayApi(9);
        if (bpayApi != null) {
            bpayApi.setListener(payListener);
            bpayApi.doPay(activity, requestParams);
        }
    }

    /**
     * The listener is cleared first, so a late poll answer that reaches callback finds no one to
     * report to. The timer's pending request is then finished and its countdown cancelled.
     */
    public void release() {
        listener = null;
        if (timer != null) {
            timer.stopPolling();
            timer = null;
        }
    }

    /**
     * A countdown that polls the coupon status on each tick and reports a timeout when it runs
     * out. With the 60 s total and 10 s interval used below, ticks come about every 10 seconds, so
     * about six polls go out before onFinish.
     */
    final class CouponPollTimer extends CountDownTimer {
        /**
         * Set to the enclosing instance and used only to read payBizId and payBizType for each
         * poll.
         */
        private CouponManager manager;

        public CouponPollTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            manager = CouponManager.this;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // An earlier poll that is still running is finished so that only the newest request
            // stays active.
            if (statusRequest != null && !statusRequest.isFinished){
                statusRequest.finish();
            }
            statusRequest = new GetTradeCouponStatusRequest();
            statusRequest.mUrlParams.put("", manager.tradeInfo.payBizId);
            statusRequest.mUrlParams.put("pay_biz_type", manager.tradeInfo.payBizType);
            statusRequest.setRequestListener(callback);
            // The answer to this request arrives in callback.
            ApiBlockChecker.checkBlocked(statusRequest);
        }

        @Override
        public void onFinish() {
            if (statusRequest != null && !statusRequest.isFinished) {
                statusRequest.finish();
                statusRequest = null;
            }
            // Ending without a DONE answer reports code 3, which differs from payment success (0)
            // and payment failure (1).
            PayResponse response = new PayResponse<>(4);
            response.code = 3;
            response.message = "";
            if (listener != null) {
                listener.onCouponResult(response);
            }
        }

        /**
         * Finishes any unfinished poll and cancels the countdown, so neither onTick nor onFinish
         * runs again.
         */
        public void stopPolling() {
            if (statusRequest != null && !statusRequest.isFinished) {
                statusRequest.finish();
                statusRequest = null;
            }
            cancel();
        }
    }

    /**
     * 支付结果状态轮询请求。
     */
    ResultCallback<PayCouponResult> callback = new ResultCallback<PayCouponResult>() {
        // One response object is reused for every DONE answer; each report overwrites its code and
        // data.
        private PayResponse<PayCouponResult> payResponse = new PayResponse<>(4);

        @Override
        public void onSuccess(PayCouponResult result) {
            LogUtils.log(LOG_TAG, result.toString());
            // Only a successful result whose data equals DONE ends polling. Anything else is
            // ignored, and the next tick polls again.
            if (result.success && TextUtils.equals(result.data, "DONE")) {
                // Cancelling stops further ticks and also the timeout report from onFinish.
                timer.cancel();
                tradeInfo.tradeStatus = 2;
//              次处仅轮询成功才返回信息给对方（暂不返回失败、异常等信息）
                payResponse.code = 0;
                payResponse.data = result;
                if (listener != null) {
                    listener.onCouponResult(payResponse);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Errors are only printed. Polling goes on at the next tick, and onFinish still
            // reports the timeout.
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * 中台支付的回调
     */
    private BasePayApi.PayListener payListener = new BasePayApi.PayListener() {
        @Override
        public void onPaySuccess(String orderId) {
            // A previous timer is stopped so that a second success never leaves two countdowns
            // writing to the same statusRequest field.
            if (timer != null) {
                timer.stopPolling();
            }
            timer = new CouponManager.CouponPollTimer(60 * 1000, 10 * 1000);
            timer.start();
            // Status 3 with code 0 reports that the payment step succeeded. The outcome of polling
            // comes later as a separate report, either from callback or from the timeout.
            PayResponse response = new PayResponse<>();
            response.status = 3;
            response.code = 0;
            if (listener != null) {
                listener.onCouponResult(response);
            }
        }

        @Override
        public void onPayFailed(String errorMsg) {
            PayResponse response = new PayResponse<>();
            response.status = 3;
            // A failure starts no polling; it passes code 1 and the component's message on to the
            // listener.
            response.code = 1;
            response.message = errorMsg;
            if (listener != null) {
                listener.onCouponResult(response);
            }
        }
    };
}
