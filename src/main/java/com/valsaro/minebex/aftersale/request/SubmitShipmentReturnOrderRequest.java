/*
 * Books the return pickup by POST. The constructor is the whole class, so whatever the booking
 * needs travels in the inherited parameter maps.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 确定上门
 */
public class SubmitShipmentReturnOrderRequest extends BaseApiRequest<CommonData> {

    /**
     * Posts to "minebex.shipment.return.order.add". This class defines no parameters.
     */
    public SubmitShipmentReturnOrderRequest() {
        setApiMethod("minebex.shipment.return.order.add");
        setRequestType(NetRequest.RequestType.POST);
    }

}
