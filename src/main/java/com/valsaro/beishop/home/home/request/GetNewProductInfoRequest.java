/*
 * Paged request for new product info, parsed as HomeNewProductModel. It does not call setPage, so
 * the page comes from PageRequest or the caller.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

public class GetNewProductInfoRequest extends PageRequest<HomeNewProductModel> {

    public GetNewProductInfoRequest() {
        setApiMethod("beidian.airtemai.new.product.get");
    }

}
