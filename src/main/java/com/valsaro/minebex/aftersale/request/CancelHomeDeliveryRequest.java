package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 取消预约
 */
public class CancelHomeDeliveryRequest extends BaseApiRequest<CommonData> {

    /**
     * Posts to "minebex.home.delivery.cancel". No setters exist here, so any parameters must be
     * added through inherited fields.
     */
    public CancelHomeDeliveryRequest() {
        setApiMethod("minebex.home.delivery.cancel");
        setRequestType(NetRequest.RequestType.POST);
    }

}
