/*
 * Describes an API call that takes no parameters and whose response is parsed into InviteInfo.
 */
package com.torvilia.obm.mine.account.request;

import com.torvilia.obm.mine.account.model.InviteInfo;
import com.valsaro.minebex.net.BaseApiRequest;

public class InviteInfoGetRequest extends BaseApiRequest<InviteInfo> {
    public InviteInfoGetRequest() {
        setApiMethod("obm.member.invite.index.get");
    }
}
