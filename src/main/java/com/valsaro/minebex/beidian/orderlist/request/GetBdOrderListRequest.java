/*
 * Builds the paged request for the order list API method, twenty orders per page. Callers chain
 * the setters, and each one writes URL parameters and returns the same request. setOrderStatus is
 * the only setter that writes two values: a list type, and a status string looked up through
 * OrderStatusMapper.
 */
package com.valsaro.minebex.beidian.orderlist.request;

import com.valsaro.minebex.beidian.orderlist.activity.OrderStatusMapper;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.order.model.OrderListModel;

public class GetBdOrderListRequest extends PageRequest<OrderListModel> {
    public GetBdOrderListRequest(){
        setPageSize(20);
        setApiMethod("obm.trade.order.list.get");
    }

    public final GetBdOrderListRequest fromSource(String fromSource) {
        mUrlParams.put("from_source", fromSource);
        return this;
    }

    public final GetBdOrderListRequest subSource(String subSource) {
        mUrlParams.put("sub_source", subSource);
        return this;
    }

    public final GetBdOrderListRequest hideSomeThings(int hideSomeThings) {
        mUrlParams.put("hidden_some_things", hideSomeThings);
        return this;
    }

    /**
     * Statuses 0 and 1 set type to trade, and 2, 3, 4, 5, 10, 11 and 12 set it to order. Any other
     * value writes no type but still goes through the status lookup below. For example, status 3
     * gives type order plus whatever status string the mapper returns for 3.
     */
    public final GetBdOrderListRequest setOrderStatus(int status){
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

        // A null mapping leaves the status parameter out rather than sending it empty.
        if (statusStr != null) {
            mUrlParams.put("status", statusStr);
        }

        return this;
    }

    public final GetBdOrderListRequest indicatorType(String indicatorType) {
        mUrlParams.put("indicator_type", indicatorType);
        return this;
    }
}
