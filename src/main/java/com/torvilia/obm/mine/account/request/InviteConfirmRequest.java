/*
 * Describes a POST API call whose response is parsed into InviteConfirm; setObmCode puts the code
 * in the entity (body) parameters, not the URL parameters.
 */
package com.torvilia.obm.mine.account.request;

import com.torvilia.obm.mine.account.model.InviteConfirm;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class InviteConfirmRequest extends BaseApiRequest<InviteConfirm> {
    public InviteConfirmRequest() {
        setApiMethod("obm.member.code.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final InviteConfirmRequest setObmCode(String obmCode) {
        mEntityParams.put("obmCode", obmCode);
        return this;
    }
}
