/*
 * Paged request for the products listed for tomorrow, parsed as HomePdtList and starting at page
 * 1.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.home.home.model.HomePdtList;

public class GetHomeTomorrowListRequest extends PageRequest<HomePdtList> {

    public GetHomeTomorrowListRequest() {
        setApiMethod("beidian.recom.tomorrow.list");
        setPage(1);
    }

}
