/*
 * Paged request for minebex.obm.new.coupon.list. Status is sent as a string URL parameter, with no
 * branching on bizType.
 */
package com.valsaro.beishop.mine.coupon.request;

import com.valsaro.minebex.frame.model.PageRequest;

public class CouponNewListRequest extends PageRequest<CouponNewListResult>{
    public CouponNewListRequest(int status) {
        String api = "minebex.obm.new.coupon.list";
        setApiMethod(api);
        mUrlParams.put("status", String.valueOf(status));
    }
}
