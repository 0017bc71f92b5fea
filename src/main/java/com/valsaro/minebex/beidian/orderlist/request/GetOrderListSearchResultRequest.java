/*
 * Builds a paged keyword search request for the trade order search API method, ten results per
 * page. searchKeyword and sourceType each set one URL parameter and return the same request for
 * chaining.
 */
package com.valsaro.minebex.beidian.orderlist.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.order.model.OrderListModel;

public class GetOrderListSearchResultRequest extends PageRequest<OrderListModel> {
    public GetOrderListSearchResultRequest(){
        setPageSize(10);
        setApiMethod("beidian.trade.order.search");
    }

    public final GetOrderListSearchResultRequest searchKeyword(String searchKeyword) {
        mUrlParams.put("keyword", searchKeyword);
        return this;
    }

    public final GetOrderListSearchResultRequest sourceType(String sourceType) {
        mUrlParams.put("from_type", sourceType);
        return this;
    }
}
