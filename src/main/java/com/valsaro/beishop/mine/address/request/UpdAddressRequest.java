/*
 * Sets up a POST to "minebex.user.address.update", parsed into AddressUpdateData like the add
 * request.
 */
package com.valsaro.beishop.mine.address.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.address.model.AddressUpdateData;

public class UpdAddressRequest extends BaseApiRequest<AddressUpdateData> {

    public UpdAddressRequest() {
        setApiMethod("minebex.user.address.update");
        setRequestType(NetRequest.RequestType.POST);
    }
}
