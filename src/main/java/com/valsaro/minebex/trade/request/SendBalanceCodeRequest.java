/*
 * Calls minebex.trade.balance.code.send as a GET with no parameters of its own, reading
 * CommonData. VerifyBalanceCodeRequest posts the second step.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 发送余额验证码
 */
public class SendBalanceCodeRequest extends BaseApiRequest<CommonData>{

    public SendBalanceCodeRequest() {
        setApiMethod("minebex.trade.balance.code.send");
        setRequestType(NetRequest.RequestType.GET);
    }
}
