/*
 * Fetches member info with the default request type, parsing the reply as an ObmBaseModel wrapping
 * BdUserInfo.
 */
package com.valsaro.beishop.bdbase.request;

import com.torvilia.obm.model.ObmBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.bdbase.model.BdUserInfo;

public class UserInfoGetRequest extends BaseApiRequest<ObmBaseModel<BdUserInfo>> {

    public UserInfoGetRequest() {
        setApiMethod("obm.member.info.app.get");
    }

}
