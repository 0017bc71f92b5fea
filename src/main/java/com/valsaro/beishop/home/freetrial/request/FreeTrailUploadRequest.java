/*
 * Request that POSTs a free-trial report through community.free.trial.report.add. Its constructor
 * adds no parameters, and the reply is parsed as CommonData.
 */
package com.valsaro.beishop.home.freetrial.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class FreeTrailUploadRequest extends BaseApiRequest<CommonData> {

    public FreeTrailUploadRequest() {
        setApiMethod("community.free.trial.report.add");
        setRequestType(NetRequest.RequestType.POST);
    }
}
