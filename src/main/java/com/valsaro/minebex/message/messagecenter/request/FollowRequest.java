/*
 * Defines a POST request, parsed into SucessConfirm, for following someone. It sets only the API
 * method and request type and adds no parameters of its own.
 */
package com.valsaro.minebex.message.messagecenter.request;

import com.valsaro.minebex.message.messagecenter.model.SucessConfirm;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 关注某个人或者某个店铺
 */

public class FollowRequest extends BaseApiRequest<SucessConfirm> {

    public FollowRequest() {
        setApiMethod("minebex.ctc.user.follow");
        setRequestType(NetRequest.RequestType.POST);
    }
}
