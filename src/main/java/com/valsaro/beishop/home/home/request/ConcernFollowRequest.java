/*
 * POST request to the brand follow API, answered as CommonData. A single constructor call sets the
 * method, the type and both ids.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;

/**
 * 关注、取消关注品牌
 */

public class ConcernFollowRequest extends BdBaseRequest<CommonData> {
    public ConcernFollowRequest(int brandId, int sellerUid) {
        setApiMethod("beidian.airtemai.brandfocus.follow");
        setRequestType(NetRequest.RequestType.POST);
        // Both ids go into the POST body as ints, not into the URL.
        mEntityParams.put("brand_id", brandId);
        mEntityParams.put("seller_uid", sellerUid);
    }
}
