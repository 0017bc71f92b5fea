package com.valsaro.beishop.mine.account.request;

import com.torvilia.obm.model.ObmBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.account.model.AuthCodeData;

/**
 * Logs in with the code of a WeChat authorisation.
 */
public class SendAuthCodeRequest extends BaseApiRequest<ObmBaseModel<AuthCodeData>> {
    public SendAuthCodeRequest() {
        setApiMethod("member.thirdparty.login");
        // Sent as POST, so the code goes in the body through mEntityParams, not in the URL.
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public final SendAuthCodeRequest setCode(String code) {
        mEntityParams.put("code", code);
        return this;
    }
}
