/*
 * Request for checkout-counter pay info without an order, typed as PayCouponInfoResult. The
 * constructor puts fixed source and platform values into mUrlParams. The setters add the
 * cash-balance flag and the pay business type and id to that same map, so each key appears once
 * with its last value.
 */
package com.valsaro.minebex.pay.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.pay.model.PayCouponInfoResult;

public class GetNoOrderPayInfoRequest extends BaseApiRequest<PayCouponInfoResult> {

    public GetNoOrderPayInfoRequest() {
        setApiMethod("minebex.module.trade.biz.pay.checkout.counter");
        mUrlParams.put("source", "app");
        mUrlParams.put("platform", "beidian");
    }

    public final void setUseCashBalance(int useCashBalance) {
        mUrlParams.put("use_cash_balance", useCashBalance);
    }

    /**
     * @param payBizType 支付业务类型
     */
    public final void setPayBizType(String payBizType) {
        mUrlParams.put("pay_biz_type", payBizType);
    }

    /**
     * @param payBizId 支付业务id
     */
    public final void setPayBizId(String payBizId) {
        mUrlParams.put("pay_biz_id", payBizId);
    }
}
