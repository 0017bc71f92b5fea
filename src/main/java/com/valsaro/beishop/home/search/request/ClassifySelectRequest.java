/*
 * Request for the "beidian.item.category.get" method, with the reply parsed into
 * ClassifySelectResult.
 */
package com.valsaro.beishop.home.search.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.search.model.ClassifySelectResult;

public class ClassifySelectRequest extends BaseApiRequest<ClassifySelectResult> {

    public ClassifySelectRequest() {
        // Every instance sends "api_v" as 1.
        mUrlParams.put("api_v", 1);
        setApiMethod("beidian.item.category.get");
        setApiType(0);
    }
}
