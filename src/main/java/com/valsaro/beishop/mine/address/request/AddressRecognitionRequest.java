/*
 * Sets up a GET to "minebex.obm.smart.address.get" that sends the free-text address as the
 * address_detail URL parameter and parses the reply into AddressRecognitionModel.
 */
package com.valsaro.beishop.mine.address.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.address.model.AddressRecognitionModel;

public class AddressRecognitionRequest extends BaseApiRequest<AddressRecognitionModel> {

    public AddressRecognitionRequest(String addressDetail) {
        this.setApiMethod("minebex.obm.smart.address.get");
        this.mUrlParams.put("address_detail", addressDetail);
        this.setRequestType(NetRequest.RequestType.GET);
    }
}
