/*
 * Sends an encoded pay parameter to minebex.module.trade.biz.pay as a POST and reads the reply as
 * PayData. setPayParam runs the caller's string through SecurityUtils.desEncryptBase64 before
 * storing it.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.utils.SecurityUtils;

public class GetBizPayRequest extends BaseApiRequest<PayData> {

    public GetBizPayRequest() {
        setApiMethod("minebex.module.trade.biz.pay");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetBizPayRequest setPayParam(String param) {
        // If encoding throws, the stack trace is printed and pay_param keeps its previous state,
        // while this is still returned.
        try {
            String payParam = SecurityUtils.desEncryptBase64(param);
            mEntityParams.put("pay_param", payParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

}
