/*
 * Parameterless request that names its API method; the response is typed as NewCustomerCouponDTO,
 * which carries the coupon offers.
 */
package com.valsaro.minebex.pay.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.pay.model.NewCustomerCouponDTO;

public class NewCustomerCouponRequest extends BaseApiRequest<NewCustomerCouponDTO> {
    public NewCustomerCouponRequest() {
        setApiMethod("beidian.buy.fans.coupon.get");
    }
}
