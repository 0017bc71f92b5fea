/*
 * Builds the paged request for favorited brands, which is answered by a CollectionBrandList.
 */
package com.valsaro.beishop.mine.collection.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.mine.collection.model.CollectionBrandList;

public class GetBrandResultRequest extends BaseApiRequest<com.valsaro.beishop.mine.collection.model.CollectionBrandList> {

    public GetBrandResultRequest() {
        setApiMethod("beidian.airtemai.collect.favorite");
    }

    /**
     * Returns this request itself so calls can be chained before sending.
     */
    public final GetBrandResultRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
}
