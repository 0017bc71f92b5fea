/*
 * Builds a GET to minebex.im.customer.service.get whose reply parses into IMSimpleUid. It sends
 * the seller uid, and the constructor's type argument is sent under the key entry_id.
 */
package com.valsaro.minebex.message.im.imrequest;

import com.valsaro.minebex.message.im.immodel.IMSimpleUid;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ApplyServerRequest extends BaseApiRequest<IMSimpleUid> {

    public ApplyServerRequest(String sellerUid, int type) {
        setApiMethod("minebex.im.customer.service.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("seller_uid", sellerUid);
        mUrlParams.put("entry_id", type);
    }


}
