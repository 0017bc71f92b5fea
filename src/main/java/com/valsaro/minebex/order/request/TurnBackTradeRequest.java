/*
 * Cancels an order by POST, sending the encoded order id and a reason code.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 申请退款请求
 */
public class TurnBackTradeRequest extends BaseApiRequest<CommonData> {

    public TurnBackTradeRequest(){
        setApiMethod("minebex.module.trade.order.cancel");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final TurnBackTradeRequest setOid(String oid) {
        // String.valueOf turns a null oid into the text "null" before it is encoded by
        // desEncryptBase64. If encoding throws, oid is left out and this is still returned.
        try {
            mEntityParams.put("oid", SecurityUtils.desEncryptBase64(String.valueOf(oid)));
        } catch (Exception e) {
        }
        return this;
    }

    public final void setReason(int reason){
        mEntityParams.put("reason", reason);
    }
}
