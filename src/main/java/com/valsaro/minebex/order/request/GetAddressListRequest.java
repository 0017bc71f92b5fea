/*
 * Pageable request whose setters return this, so page and page size can be chained before sending;
 * without them no paging parameters are added.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.AddressList;

/**
 * 获取收货地址列表
 */
public class GetAddressListRequest extends BaseApiRequest<AddressList> {
    public GetAddressListRequest() {
        setApiMethod("minebex.user.address.get");
    }

    public final GetAddressListRequest setPage(int page) {
        // Goes into the URL parameters, as does page_size.
        mUrlParams.put("page", page);
        return this;
    }

    public final GetAddressListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
