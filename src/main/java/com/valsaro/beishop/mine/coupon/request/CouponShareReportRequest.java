/*
 * POST request that reports a coupon share, with coupon_id and type in the body. A bizType of
 * "BRAND_COUPON" selects the brand API; any other value, including null, selects the user API.
 */
package com.valsaro.beishop.mine.coupon.request;

import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class CouponShareReportRequest extends BdBaseRequest<CouponShareResult>{
    public CouponShareReportRequest(int couponId, int shareType, String bizType) {
        // TextUtils.equals handles a null bizType without throwing.
        if (TextUtils.equals("BRAND_COUPON", bizType)) {
            setApiMethod("obm.brand.coupon.share");
        } else {
            setApiMethod("obm.coupon.user.share");
        }
        mEntityParams.put("coupon_id", couponId);
        mEntityParams.put("type", shareType);
        setRequestType(NetRequest.RequestType.POST);
    }
}
