/*
 * Paged request for new arrivals, parsed as HomePdtList. It sets no starting page itself.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.home.home.model.HomePdtList;

public class HomeNewArrivalListRequest extends PageRequest<HomePdtList> {
    public HomeNewArrivalListRequest() {
        setApiMethod("beidian.mart.new.arrival");
    }

}
