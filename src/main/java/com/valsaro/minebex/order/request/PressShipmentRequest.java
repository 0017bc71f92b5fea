/*
 * Confirms by POST that the user will keep waiting for a delayed shipment; all three values are
 * fixed at construction.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.upload.net.model.BaseModel;

/**
 * 物流延迟时用户确认继续等待的Request
 */
public class PressShipmentRequest extends BaseApiRequest<BaseModel> {
    public PressShipmentRequest(String orderId, String shipName, String shipId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("logistics.delay.user.confirm.waiting");
        mEntityParams.put("oid", orderId);
        mEntityParams.put("company", shipName);
        // shipId is sent under the camelCase key outSid, unlike out_sid in GetShipmentRequest.
        mEntityParams.put("outSid", shipId);
    }
}
