/*
 * Builds the paged request for the order search API method, twenty results per page. It has the
 * same chained setters as the order list request plus a keyword. Each setter writes URL parameters
 * and returns the same request. setOrderStatus writes a list type and, when OrderStatusMapper
 * yields one, a status string.
 */
package com.valsaro.minebex.beidian.orderlist.request;

import com.valsaro.minebex.beidian.orderlist.activity.OrderStatusMapper;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.order.model.OrderListModel;

public class GetBdSearchResultOrderListRequest extends PageRequest<OrderListModel> {
    public GetBdSearchResultOrderListRequest(){
        setPageSize(20);
        setApiMethod("obm.trade.order.search");
    }

    public final GetBdSearchResultOrderListRequest fromSource(String fromSource) {
        mUrlParams.put("from_source", fromSource);
        return this;
    }

    public final GetBdSearchResultOrderListRequest subSource(String subSource) {
        mUrlParams.put("sub_source", subSource);
        return this;
    }

    public final GetBdSearchResultOrderListRequest keyword(String keyword) {
        mUrlParams.put("keyword", keyword);
        return this;
    }

    public final GetBdSearchResultOrderListRequest hideSomeThings(int hideSomeThings) {
        mUrlParams.put("hidden_some_things", hideSomeThings);
        return this;
    }

    /**
     * Status 0 or 1 selects the trade type, and 2, 3, 4, 5, 10, 11 or 12 the order type. Other
     * values write no type but still go through the status lookup below, so they may send a status
     * without a type.
     */
    public final GetBdSearchResultOrderListRequest setOrderStatus(int status){
        if (status == 0) {
            mUrlParams.put("type", "trade");
        } else if (status == 1) {
            mUrlParams.put("type", "trade");
        } else if (status == 3) {
            mUrlParams.put("type", "order");
        } else if (status == 4) {
            mUrlParams.put("type", "order");
        } else if (status == 10) {
            mUrlParams.put("type", "order");
        }else if (status == 11) {
            mUrlParams.put("type", "order");
        }else if (status == 2) {
            mUrlParams.put("type", "order");
        }else if (status == 12) {
            mUrlParams.put("type", "order");
        }else if(status == 5){
            mUrlParams.put("type", "order");
        }

        String statusStr = OrderStatusMapper.getStatusParam(status);

        // Skips the status parameter when the mapper has no string for this status.
        if (statusStr != null) {
            mUrlParams.put("status", statusStr);
        }

        return this;
    }

    public final GetBdSearchResultOrderListRequest indicatorType(String indicatorType) {
        mUrlParams.put("indicator_type", indicatorType);
        return this;
    }
}
