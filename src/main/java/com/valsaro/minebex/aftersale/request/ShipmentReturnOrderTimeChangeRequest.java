/*
 * Changes the appointment time of a return pickup by POST. The constructor only fixes the method
 * and request type, so any parameters come from inherited fields.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 修改上门时间
 */
public class ShipmentReturnOrderTimeChangeRequest extends BaseApiRequest<CommonData> {

    public ShipmentReturnOrderTimeChangeRequest() {
        setApiMethod("minebex.shipment.return.order.appointment.change");
        setRequestType(NetRequest.RequestType.POST);
    }

}
