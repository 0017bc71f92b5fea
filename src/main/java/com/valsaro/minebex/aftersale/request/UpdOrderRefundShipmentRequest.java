/*
 * Submits a return shipment's logistics details by POST to beidian.refund.shipment.update. No
 * setters exist, so its fields go in through the inherited parameter maps.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 填写退货物流信息
 */
public class UpdOrderRefundShipmentRequest extends BaseApiRequest<CommonData> {

    public UpdOrderRefundShipmentRequest() {
        setApiMethod("beidian.refund.shipment.update");
        setRequestType(NetRequest.RequestType.POST);
    }

}
