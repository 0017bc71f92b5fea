/*
 * Describes a POST API call that sends a verification code and answers with CommonData; each
 * instance starts with scene set to obm_app, and callers add the type through setType.
 */
package com.torvilia.obm.mine.account.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UserCodeSendRequest extends BaseApiRequest<CommonData> {
    public UserCodeSendRequest() {
        setApiMethod("member.code.send");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("scene", "obm_app");
    }

    /**
     * 发送验证码类型
     */
    public final UserCodeSendRequest setType(String type) {
        mEntityParams.put("type", type);
        return this;
    }
}
