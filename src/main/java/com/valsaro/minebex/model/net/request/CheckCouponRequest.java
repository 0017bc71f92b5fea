/*
 * POST request to the coupon check API. Each setter adds a body parameter and returns this for
 * chaining. Id and type are always written. The three id-list setters skip null or empty input, so
 * those keys are then left out rather than sent blank.
 */
package com.valsaro.minebex.model.net.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class CheckCouponRequest extends BaseApiRequest<CommonData> {

    public CheckCouponRequest() {
        setApiMethod("minebex.promotion.coupon.check");
        setRequestType(NetRequest.RequestType.POST);
    }

    public CheckCouponRequest setId(String id) {
        mEntityParams.put("id", id);
        return this;
    }

    public CheckCouponRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }

    public CheckCouponRequest setCartIds(String ids) {
        // TextUtils.isEmpty treats null and "" alike. Passing either leaves any value set by an
        // earlier call in place.
        if (!TextUtils.isEmpty(ids)) {
            mEntityParams.put("cart_ids", ids);
        }
        return this;
    }

    public CheckCouponRequest setCouponIds(String ids) {
        if (!TextUtils.isEmpty(ids)) {
            mEntityParams.put("my_coupon_brand_ids", ids);
        }
        return this;
    }

    public CheckCouponRequest setC2CCouponIds(String ids){
        if (!TextUtils.isEmpty(ids)) {
            mEntityParams.put("my_ctc_coupon_shop_ids", ids);
        }
        return this;
    }
}
