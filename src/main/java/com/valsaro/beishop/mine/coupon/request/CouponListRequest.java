/*
 * Builds a coupon list request. The API method is chosen by bizType, and status is sent as a URL
 * parameter.
 */
package com.valsaro.beishop.mine.coupon.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;

public class CouponListRequest extends BdBaseRequest<CouponListResult>{
    public CouponListRequest(int status, String bizType) {
        // A null bizType or one matching neither constant leaves the method name empty. equals on
        // the literal avoids a null pointer.
        String api = "";
        if ("BRAND_COUPON".equals(bizType)) {
            api = "minebex.obm.brand.coupon.list";
        } else if ("BEIBI".equals(bizType)) {
            api = "minebex.obm.user.coupon.list";
        }
        setApiMethod(api);
        // Status is sent as a string, for example 2 becomes "2".
        mUrlParams.put("status", String.valueOf(status));
    }
}
