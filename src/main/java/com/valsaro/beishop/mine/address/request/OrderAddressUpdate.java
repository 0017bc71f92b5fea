/*
 * Sets up a POST to the "minebex.module.trade.order.address.modify.apply" API, with a plain
 * CommonData reply and no parameters set in the constructor.
 */
package com.valsaro.beishop.mine.address.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class OrderAddressUpdate extends BaseApiRequest<CommonData> {
    public OrderAddressUpdate() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.module.trade.order.address.modify.apply");
    }
}
