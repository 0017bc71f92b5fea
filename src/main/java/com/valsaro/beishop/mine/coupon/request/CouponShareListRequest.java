/*
 * GET request for beidian.brand.coupon.share.list, sending no extra parameters. The response
 * parses into CouponShareListResult.
 */
package com.valsaro.beishop.mine.coupon.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.mine.coupon.model.CouponShareListResult;

public class CouponShareListRequest extends BdBaseRequest<CouponShareListResult>{
    public CouponShareListRequest() {
        setApiMethod("beidian.brand.coupon.share.list");
        setRequestType(NetRequest.RequestType.GET);
    }
}
