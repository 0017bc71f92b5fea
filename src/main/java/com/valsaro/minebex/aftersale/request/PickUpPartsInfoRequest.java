/*
 * Fetches pickup contact information for one business id. The constructor stores bizId as the
 * biz_id URL parameter, so a new instance is needed per id.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.PickUpPartsInfoModel;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 上门取件-联系收件人
 */
public class PickUpPartsInfoRequest extends BaseApiRequest<PickUpPartsInfoModel> {

    public PickUpPartsInfoRequest(String bizId) {
        setApiMethod("minebex.shipment.return.order.get");
        mUrlParams.put("biz_id", bizId);
    }
}
