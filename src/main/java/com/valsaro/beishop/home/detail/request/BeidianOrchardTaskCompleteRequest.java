/*
 * A POST whose constructor only sets the API method and type; no parameters are added here, and
 * the reply is read as a bare MineBexBaseModel.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;

public class BeidianOrchardTaskCompleteRequest extends BdBaseRequest<MineBexBaseModel> {

    public BeidianOrchardTaskCompleteRequest() {
        setApiMethod("beidian.orchard.task.complete");
        setRequestType(NetRequest.RequestType.POST);
    }
}
