/*
 * Queries the price of a home pickup through minebex.shipment.evaluate. Its four setters write
 * weight, sender and receiver address and biz_id as URL parameters. They return void, so each is
 * its own statement, and a setter never called leaves its parameter out.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.ShipmentEvaluateModel;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 预约上门-查看上门售价
 */
public class GetShipmentEvaluateRequest extends BaseApiRequest<ShipmentEvaluateModel> {
    public GetShipmentEvaluateRequest() {
        setApiMethod("minebex.shipment.evaluate");
    }

    /**
     * 商品重量
     */
    public final void setWeight(int weight) {
        mUrlParams.put("weight", weight);
    }

    /**
     * 寄件人地址
     */
    public final void setSenderAddress(String senderAddress) {
        mUrlParams.put("sender_address", senderAddress);
    }

    /**
     * 收件人地址
     */
    public final void setReceiverAddress(String receiverAddress) {
        mUrlParams.put("receiver_address", receiverAddress);
    }

    /**
     * 业务ID
     */
    public final void setBizId(String bizId) {
        mUrlParams.put("biz_id", bizId);
    }

}
