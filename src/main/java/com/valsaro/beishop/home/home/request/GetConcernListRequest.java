/*
 * Request for the followed-brand list, parsed as HomeConcernList. It starts at page 1 until
 * setPage changes it.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.home.model.HomeConcernList;

/**
 * 首页获取关注数据 接口
 */

public class GetConcernListRequest extends BaseApiRequest<HomeConcernList> {
    public GetConcernListRequest() {
        setApiMethod("beidian.airtemai.brandfocus.list.get");
        setPage(1);
    }

    /**
     * Replaces the page URL parameter and returns this for chaining. It is final, so the call from
     * the constructor cannot run a subclass override.
     */
    public final GetConcernListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
}
