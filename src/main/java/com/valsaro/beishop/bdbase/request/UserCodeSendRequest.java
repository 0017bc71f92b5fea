/*
 * Sends a verification code by POST to the user code API method; the constructor adds no
 * parameters, and the reply is a plain CommonData.
 */
package com.valsaro.beishop.bdbase.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 验证码发送
 * com.valsaro.beishop.bdbase.request.UserCodeSendRequest
 */
public class UserCodeSendRequest extends BaseApiRequest<CommonData> {

    public UserCodeSendRequest() {
        setApiMethod("minebex.obm.user.code.send");
        setRequestType(NetRequest.RequestType.POST);
    }

}
