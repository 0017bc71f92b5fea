/*
 * Posts to minebex.trade.balance.code.verify and reads CommonData. Unlike the GET send request, it
 * uses POST, and it sets no parameters itself.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 验证余额验证码
 */
public class VerifyBalanceCodeRequest extends BaseApiRequest<CommonData>{

    public VerifyBalanceCodeRequest() {
        setApiMethod("minebex.trade.balance.code.verify");
        setRequestType(NetRequest.RequestType.POST);
    }
}
