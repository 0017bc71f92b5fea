/*
 * Configures a POST request to the "minebex.module.member.unbindbank" method, whose reply is
 * parsed into AlipayUnbindResultData with its success flag and message.
 */
package com.valsaro.beishop.mine.bindalipay.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.bindalipay.model.AlipayUnbindResultData;

/**
 * 解绑支付宝
 */
public class AlipayAccountUnbindRequest extends BaseApiRequest<AlipayUnbindResultData>{
    public AlipayAccountUnbindRequest(){
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.module.member.unbindbank");
    }
}
