/*
 * Builds a GET request to the logout API with no extra parameters, and the reply is parsed as
 * CommonData.
 */
package com.valsaro.beishop.mine.settings.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;

/**
 * 功能描述：退出登录
 */

public class LogoutRequest extends BdBaseRequest<CommonData> {

    public LogoutRequest() {
        setApiMethod("minebex.obm.user.logout");
        setRequestType(NetRequest.RequestType.GET);
    }
}
