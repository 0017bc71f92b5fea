/*
 * Fetches a product's coupon list. Each setter writes one URL param and returns this for chaining,
 * and the reply decodes to PdtDetailCouponListInfo.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;

public class GetPdtDetailCouponListRequest extends BdBaseRequest<PdtDetailCouponListInfo> {

    public GetPdtDetailCouponListRequest() {
        setApiMethod("beidian.item.coupon.list");
    }

    public final GetPdtDetailCouponListRequest setItemId(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

     /**
      * Writes the same iid key as setItemId but takes a string, so whichever of the two runs last
      * wins.
      */
     public final GetPdtDetailCouponListRequest setItemIdText(String iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public final GetPdtDetailCouponListRequest setUid(int uid) {
        mUrlParams.put("uid", uid);
        return this;
    }

    public final GetPdtDetailCouponListRequest setFromSource(int fromSource) {
        mUrlParams.put("from_source", fromSource);
        return this;
    }

    public final GetPdtDetailCouponListRequest setSellerUid(int sellerUid) {
        mUrlParams.put("seller_uid", sellerUid);
        return this;
    }

    public final GetPdtDetailCouponListRequest setBrandId(int brandId) {
        mUrlParams.put("brand_id", brandId);
        return this;
    }

}
