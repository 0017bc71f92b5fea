/*
 * Paged request for the main home product list, parsed as HomePdtList and starting at page 1.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.home.home.model.HomePdtList;

public class GetHomeListRequest extends PageRequest<HomePdtList>{

    public GetHomeListRequest() {
        setApiMethod("beidian.mart.home.v1");
        setPage(1);
    }

}
