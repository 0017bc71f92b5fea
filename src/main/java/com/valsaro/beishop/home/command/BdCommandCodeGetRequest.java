/*
 * Builds a GET request for the API method set below, whose response is parsed as
 * BdCommandCodeModel, the type CommandCodeCallback casts its result to.
 */
package com.valsaro.beishop.home.command;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

//beidian.share.code.get
public class BdCommandCodeGetRequest extends BaseApiRequest<BdCommandCodeModel> {
    public BdCommandCodeGetRequest() {
        setApiMethod("beidian.share.code.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
