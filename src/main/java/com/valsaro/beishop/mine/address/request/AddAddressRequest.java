/*
 * Sets up a POST to the "minebex.user.address.add" API, parsed into AddressUpdateData. The
 * constructor itself sets no parameters.
 */
package com.valsaro.beishop.mine.address.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.address.model.AddressUpdateData;

public class AddAddressRequest extends BaseApiRequest<AddressUpdateData> {

    public AddAddressRequest() {
        setApiMethod("minebex.user.address.add");
        setRequestType(NetRequest.RequestType.POST);
    }
}
