/*
 * Fetches customer-service routing info. The constructor stores value and source, and getHost
 * later formats them into the query string of a fixed endpoint. The reply decodes to
 * CustomerServiceInfo.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.CustomerServiceInfo;

public class CustomerServiceRequest extends BdBaseRequest<CustomerServiceInfo> {
    private String value;
    private String source;

    public CustomerServiceRequest(String value, String source) {
        setApiMethod("beidian.im.get");
        setApiType(0);
        this.value = value;
        this.source = source;
    }

    @Override
    public String getHost() {
        return String.format("%s/server/sellerCust/getSellerCustomerRouteBySource?source=%s&value=%s", "http://imapi.example", source, value);
    }
}
