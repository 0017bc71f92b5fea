/*
 * Fetches order status and return logistics for an order item. The four setters write oid, oiid,
 * company and out_sid as URL parameters and return void, so unlike most siblings they cannot be
 * chained.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.ShipmentDetail;

/**
 * 根据订单号，订单条目，获取当前订单状态和物流信息的 request（退货管理）
 */
public class GetRefundShipmentRequest extends BaseApiRequest<ShipmentDetail> {

    public GetRefundShipmentRequest() {
        setApiMethod("beidian.refund.shipment.get");
    }

    public final void setOid(String oid) {
        mUrlParams.put("oid", oid);
    }

    public final void setOiid(String oiid) {
        mUrlParams.put("oiid", oiid);
    }

    public final void setCompany(String company) {
        mUrlParams.put("company", company);
    }

    public final void setOutSid(String outSid) {
        mUrlParams.put("out_sid", outSid);
    }


}
