/*
 * Posts a coupon-apply call. The constructor fixes the API method and the POST type. The caller
 * chains setPromotionApplyId and setType to put both strings in the request body, and the reply
 * decodes to CouponApplyResult.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.home.model.CouponApplyResult;

public class CouponApplyRequest extends BdBaseRequest<CouponApplyResult> {

    public CouponApplyRequest(){
        setApiMethod("beidian.item.coupon.apply");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final CouponApplyRequest setPromotionApplyId(String promotionApplyId){
        mEntityParams.put("promotion_apply_id", promotionApplyId);
        return this;
    }
    public final CouponApplyRequest setType(String type){
        mEntityParams.put("type", type);
        return this;
    }
}
