package com.valsaro.beishop.bdbase.sharenew.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.Map;

/**
 * Records a share through the API method the poster data names; httpType "post" sends the params
 * in the body, anything else as a GET query.
 */
public class ShareRecordRequest extends BaseApiRequest<CommonData> {

    public ShareRecordRequest(String httpType, String method, Map<String, Object> params) {
        setApiMethod(method);
        // The match ignores case, so "POST" also sends a body; a null httpType means GET.
        boolean post = "post".equalsIgnoreCase(httpType);
        setRequestType(post ? NetRequest.RequestType.POST : NetRequest.RequestType.GET);
        // With null params only the API method is sent.
        if (params != null) {
            (post ? mEntityParams : mUrlParams).putAll(params);
        }
    }
}
