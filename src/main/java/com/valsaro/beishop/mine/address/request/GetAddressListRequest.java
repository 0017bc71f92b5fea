/*
 * Request for "minebex.user.address.get" that parses an AddressList page. Both setters put their
 * value into the URL parameters and return this so calls chain, e.g. new
 * GetAddressListRequest().setPage(2).setPageSize(20). No request type is set here, unlike the POST
 * requests beside it.
 */
package com.valsaro.beishop.mine.address.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.mine.address.model.AddressList;

public class GetAddressListRequest extends BaseApiRequest<AddressList> {

    public GetAddressListRequest() {
        setApiMethod("minebex.user.address.get");
    }

    public final GetAddressListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetAddressListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
