/*
 * Sends a fixed GET call to the community.free.trial.share.add method and expects CommonData back.
 * It takes no parameters from the caller.
 */
package com.valsaro.beishop.bdbase.sharenew.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * @package com.valsaro.beishop.bdbase.sharenew.request
 */
public class UpdateShareStatusRequest extends BaseApiRequest<CommonData>{
    public UpdateShareStatusRequest(){
        setApiMethod("community.free.trial.share.add");
        setRequestType(NetRequest.RequestType.GET);
    }
}
