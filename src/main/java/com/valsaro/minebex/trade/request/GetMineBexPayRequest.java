/*
 * Sends a MineBexPayParam to minebex.module.trade.pay as a POST and reads PayData back.
 * setPayParam converts the object to JSON with GsonUtils.toJson3, runs that text through
 * SecurityUtils.desEncryptBase64 and stores the result under pay_param.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.MineBexPayParam;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.SecurityUtils;

public class GetMineBexPayRequest extends BaseApiRequest<PayData> {

    public GetMineBexPayRequest() {
        setApiMethod("minebex.module.trade.pay");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetMineBexPayRequest setPayParam(MineBexPayParam param) {
        try {
            GsonUtils.toJson3(param);
            // Any exception from serializing or encoding is printed and swallowed, which leaves
            // pay_param unset while still returning this.
            String payParam = SecurityUtils.desEncryptBase64(GsonUtils.toJson3(param));
            mEntityParams.put("pay_param", payParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

}
