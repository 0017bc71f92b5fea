/*
 * Parameterless request that names its API method; the response is typed as BdUserInfo.
 */
package com.valsaro.minebex.pay.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.pay.model.BdUserInfo;

public class BdUserInfoGetRequest extends BaseApiRequest<BdUserInfo> {
    public BdUserInfoGetRequest() {
        setApiMethod("beidian.user.info.get");
    }
}
