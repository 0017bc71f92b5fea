/*
 * POST request for the certificate-number verification API method, answering with CommonData; it
 * sets only the method name and request type.
 */
package com.valsaro.beishop.identify.certificate.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 校验证件号
 */
public class VerifyCardNumberRequest extends BaseApiRequest<CommonData> {

    public VerifyCardNumberRequest() {
        setApiMethod("minebex.user.card.verify");
        setRequestType(NetRequest.RequestType.POST);
    }
}
