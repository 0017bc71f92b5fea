/*
 * Searches the user's orders by keyword, ten results per page; setKeyword returns this for
 * chaining and puts the keyword into the URL parameters unchanged.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.order.model.OrderListModel;

/**
 * 获取搜索后的订单列表
 */
public class GetOrderListSearchResultRequest extends PageRequest<OrderListModel> {
    public GetOrderListSearchResultRequest() {
        setPageSize(10);
        setApiMethod("minebex.trade.order.list.search");
    }

    public final GetOrderListSearchResultRequest setKeyword(String keyword) {
        mUrlParams.put("keyword", keyword);
        return this;
    }
}
