/*
 * Fetches the refund list through beidian.refund.list.get. All three chained setters write URL
 * parameters rather than body fields. None has a default, so a value that is never set is simply
 * absent from the call.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.OrderRefundList;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取退款列表的 request
 */
@SuppressWarnings("ALL")
public class GetOrderRefundListRequest extends BaseApiRequest<OrderRefundList> {

    public GetOrderRefundListRequest() {
        setApiMethod("beidian.refund.list.get");
    }

    public final GetOrderRefundListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetOrderRefundListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public final GetOrderRefundListRequest setFromSource(String fromSource) {
        mUrlParams.put("from_source", fromSource);
        return this;
    }
}
