/*
 * Request for the search item list method with API type 0, parsed into SearchItemList.
 */
package com.valsaro.beishop.home.search.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.search.model.SearchItemList;

public class GetSearchItemRequest extends BaseApiRequest<SearchItemList> {

    public GetSearchItemRequest() {
        setApiMethod("beidian.search.item.list");
        setApiType(0);
    }
}
