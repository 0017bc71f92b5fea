/*
 * Sets up a POST to "minebex.user.address.del" whose reply is a plain CommonData. No parameters
 * are set here.
 */
package com.valsaro.beishop.mine.address.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DelAddressRequest extends BaseApiRequest<CommonData> {

    public DelAddressRequest() {
        setApiMethod("minebex.user.address.del");
        setRequestType(NetRequest.RequestType.POST);
    }
}
