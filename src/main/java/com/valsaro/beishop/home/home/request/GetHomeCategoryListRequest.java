/*
 * Paged request for one category's products, parsed as HomePdtList. It starts at page 1 and sends
 * the cate string unchanged as a URL parameter.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.home.home.model.HomePdtList;

public class GetHomeCategoryListRequest extends PageRequest<HomePdtList> {

    public GetHomeCategoryListRequest(String cate) {
        setApiMethod("beidian.mart.category.get");
        setPage(1);
        mUrlParams.put("cate", cate);
    }
}
