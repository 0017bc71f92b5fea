/*
 * Configures a GET request to the "beidian.alipay.bind.url" API method, with API type 0, whose
 * reply is parsed as CommonData.
 */
package com.valsaro.beishop.mine.bindalipay.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取支付宝绑定链接请求
 */
public class AlipayAccountInfoGetRequest extends BaseApiRequest<CommonData> {
    public AlipayAccountInfoGetRequest() {
        setApiMethod("beidian.alipay.bind.url");
        setRequestType(NetRequest.RequestType.GET);
        setApiType(0);
    }
}
