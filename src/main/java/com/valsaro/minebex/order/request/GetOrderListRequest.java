/*
 * Requests one page of the order list, ten orders per page, filtered by the tab passed to
 * setStatusTab.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.order.model.OrderListModel;

/**
 * 获取订单列表
 */
public class GetOrderListRequest extends PageRequest<OrderListModel> {
    public GetOrderListRequest() {
        setPageSize(10);
        setApiMethod("obm.trade.order.list.get");
    }

    /**
     * Maps a tab index to a type and status pair: tabs 0 and 1 query trade records, and tabs 2 to
     * 4 query order records. For example, tab 3 sends type=order and status=wait_for_comment. Any
     * other index leaves the parameters as they were and still returns this.
     */
    public final GetOrderListRequest setStatusTab(int statusTab) {
        if(statusTab == 0) {  // 全部
            mUrlParams.put("type", "trade");
            mUrlParams.put("status", "all");
        } else if(statusTab == 1){ // 等待付款
            mUrlParams.put("type", "trade");
            mUrlParams.put("status", "wait_for_pay");
        }else if(statusTab == 2){ // 等待收货
            mUrlParams.put("type", "order");
            mUrlParams.put("status", "wait_for_ship_receive");
        }else if(statusTab == 3){ // 等待晒单
            mUrlParams.put("type", "order");
            mUrlParams.put("status", "wait_for_comment");
        }else if(statusTab == 4){ // 拼团
            mUrlParams.put("type", "order");
            mUrlParams.put("status", "wait_for_group");
        }
        return this;
    }
}
