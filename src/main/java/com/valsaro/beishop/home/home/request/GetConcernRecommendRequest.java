/*
 * Request for the recommended brands on the follow tab, parsed as HomeConcernList. It starts at
 * page 1 and setPage moves to later pages.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.home.model.HomeConcernList;

/**
 * 关注tab的推荐数据
 */

public class GetConcernRecommendRequest extends BaseApiRequest<HomeConcernList> {
    public GetConcernRecommendRequest() {
        setApiMethod("beidian.airtemai.brandfocus.recom.get");
        setPage(1);
    }

    /**
     * Replaces the page URL parameter and returns this. It is final, so the constructor's call
     * cannot reach an override.
     */
    public final GetConcernRecommendRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
}
