/*
 * Fetches the bookable pickup times for one business id, which the constructor stores as the
 * biz_id URL parameter. Like the SKU lookup, it builds on BdBaseRequest.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.AfterSaleDateSelectModel;
import com.valsaro.beishop.bdbase.BdBaseRequest;

/**
 * 根据业务ID获取可预约时间
 */
public class ShipmentTimeSelectGetRequest extends BdBaseRequest<AfterSaleDateSelectModel> {

    public ShipmentTimeSelectGetRequest(String bizId) {
        setApiMethod("minebex.shipment.available.time");
        mUrlParams.put("biz_id", bizId);
    }
}
