/*
 * GET request whose reply is typed as IMIpToken; it only sets the request type and leaves
 * everything else to BaseApiRequest.
 */
package com.valsaro.minebex.im.request;

import com.valsaro.minebex.im.immodel.IMIpToken;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CGetIMIpTokenRequest extends BaseApiRequest<IMIpToken> {

    public C2CGetIMIpTokenRequest() {
        super();
        setRequestType(NetRequest.RequestType.GET);
    }
}
