/*
 * Fetches pages from minebex.im.order.list.get into C2COrderList. The constructor sets page_size
 * to 20, and the chaining setters overwrite the page and page_size URL params, so a later
 * setPageSize call replaces that default.
 */
package com.valsaro.minebex.message.im.imrequest;

import com.valsaro.minebex.message.im.immodel.C2COrderList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetC2COrderRequest extends BaseApiRequest<C2COrderList> {

    public GetC2COrderRequest() {
        setApiMethod("minebex.im.order.list.get");
        setPageSize(20);
    }

    public final GetC2COrderRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetC2COrderRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

}
