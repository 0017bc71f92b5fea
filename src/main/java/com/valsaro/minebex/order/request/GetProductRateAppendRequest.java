/*
 * Prepares an appended rating for the order whose oid is passed to setOid, and parses the reply as
 * AppendRatingData.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.AppendRatingData;

public class  GetProductRateAppendRequest extends BaseApiRequest<AppendRatingData> {

    public GetProductRateAppendRequest() {
        setApiMethod("minebex.module.product.rate.append.prepare");
    }

    public final GetProductRateAppendRequest setOid(String oid) {
        mUrlParams.put("oid", oid);
        return this;
    }
}
