/*
 * Confirms the user's side of a refund return shipment by POST. The method name and request type
 * are fixed in the constructor, and nothing else is configurable here.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class RefundConfimShipRequest extends BaseApiRequest<CommonData> {

    /**
     * Posts to "minebex.order.refund.user.confirm". This class defines no parameters.
     */
    public RefundConfimShipRequest() {
        setApiMethod("minebex.order.refund.user.confirm");
        setRequestType(NetRequest.RequestType.POST);
    }

}
