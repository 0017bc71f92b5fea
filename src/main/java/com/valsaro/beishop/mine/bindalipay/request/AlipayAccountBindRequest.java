/*
 * Configures a GET request to the "beidian.alipay.bind.result" API method, with API type 0, whose
 * reply is parsed as CommonData.
 */
package com.valsaro.beishop.mine.bindalipay.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 支付宝账号绑定请求
 */
public class AlipayAccountBindRequest extends BaseApiRequest<CommonData> {
    public AlipayAccountBindRequest() {
        setApiMethod("beidian.alipay.bind.result");
        setRequestType(NetRequest.RequestType.GET);
        setApiType(0);
    }
}
