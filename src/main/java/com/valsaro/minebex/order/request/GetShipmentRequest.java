/*
 * Asks for shipment logistics details; each of the three setters adds one URL parameter
 * (shipment_id, oid, out_sid), and this class requires none of them.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.ShipmentDetail;

/**
 * 获取物流详情的Request
 */
public class GetShipmentRequest extends BaseApiRequest<ShipmentDetail> {

    public GetShipmentRequest() {
        setApiMethod("minebex.shipment.get.v2");
    }

    public final void setShipmentId(int shipmentId) {
        mUrlParams.put("shipment_id", shipmentId);
    }

    public final void setOid(String oid) {
        mUrlParams.put("oid", oid);
    }

    public final void setOutSid(String outSid){
        mUrlParams.put("out_sid", outSid);
    }

}
