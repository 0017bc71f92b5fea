/*
 * Queries minebex.module.trade.biz.pay.status.get and reads PayCouponResult. It adds no parameters
 * and leaves the request type at the base class's setting.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.trade.model.PayCouponResult;

public class GetTradeCouponStatusRequest extends BaseApiRequest<PayCouponResult> {

    public GetTradeCouponStatusRequest() {
        setApiMethod("minebex.module.trade.biz.pay.status.get");
    }

}
