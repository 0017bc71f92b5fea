/*
 * Cancels a scheduled return pickup by POST. setBizId and setReason write biz_id and the chosen
 * reason id into the body and return this, so both can be chained onto the constructor.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 取消预约
 */
public class ShipmentCancelReturnExecuteRequest extends BaseApiRequest<CommonData> {

    public ShipmentCancelReturnExecuteRequest() {
        setApiMethod("minebex.shipment.cancel.return.execute");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * 业务ID
     */
    public final ShipmentCancelReturnExecuteRequest setBizId(String bizId) {
        mEntityParams.put("biz_id", bizId);
        return this;
    }

    /**
     * 取消原因ID
     */
    public final ShipmentCancelReturnExecuteRequest setReason(int reason){
        mEntityParams.put("reason",reason);
        return this;
    }

}
