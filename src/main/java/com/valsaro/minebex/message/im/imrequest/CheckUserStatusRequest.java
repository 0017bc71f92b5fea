/*
 * Sends the uids, passed as one string, to minebex.im.user.online.status.get and parses the reply
 * into UserStatusResult. No request type is set.
 */
package com.valsaro.minebex.message.im.imrequest;

import com.valsaro.minebex.message.im.immodel.UserStatusResult;
import com.valsaro.minebex.net.BaseApiRequest;

public class CheckUserStatusRequest extends BaseApiRequest<UserStatusResult> {

    public CheckUserStatusRequest(String uids) {
        setApiMethod("minebex.im.user.online.status.get");
        mUrlParams.put("uids", uids);
    }

}
