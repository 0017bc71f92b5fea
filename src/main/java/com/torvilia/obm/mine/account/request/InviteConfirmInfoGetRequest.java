/*
 * Describes the API call that fetches an InviteConfirmInfo for an obmCode; setObmCode puts the
 * code in the URL parameters and returns the request for chaining.
 */
package com.torvilia.obm.mine.account.request;

import com.torvilia.obm.mine.account.model.InviteConfirmInfo;
import com.valsaro.minebex.net.BaseApiRequest;

public class InviteConfirmInfoGetRequest extends BaseApiRequest<InviteConfirmInfo> {
    public InviteConfirmInfoGetRequest() {
        setApiMethod("obm.member.code.info.get");
    }

    public final InviteConfirmInfoGetRequest setObmCode(String obmCode) {
        mUrlParams.put("obmCode", obmCode);
        return this;
    }
}
