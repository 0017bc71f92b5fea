/*
 * Fetches the list of dissatisfaction reasons as a GET call. Unlike its siblings it overrides
 * getHost, so the call goes to its own fixed gateway address, and it also sets an api type.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.ASDissatisfactionReasons;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

//不满意理由请求
public class AfterSaleReasonsRequest extends BaseApiRequest<ASDissatisfactionReasons> {

    public AfterSaleReasonsRequest() {
        setApiMethod("beidian.dissatisfaction.reasons.get");
        setApiType(0);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    public String getHost() {
        return "https://imapi.mall.example/server/gateway_form";
    }
}
