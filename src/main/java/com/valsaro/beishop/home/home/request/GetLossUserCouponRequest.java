/*
 * Request whose API method, HTTP type and parameters all come from the caller, answered as
 * CommonData. The constructor sets the method, and setMethodAndParams then chooses between body
 * and URL parameters.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.HashMap;

public class GetLossUserCouponRequest extends BaseApiRequest<CommonData> {
    public GetLossUserCouponRequest(String method){
        setApiMethod(method);
    }

    public final GetLossUserCouponRequest setMethodAndParams(String method,HashMap<String,Object> params){
        // Only the exact string POST sends the params in the body. Any other value, including
        // "post" or null, sends a GET with the params in the URL.
        if ("POST".equals(method)){
            setRequestType(NetRequest.RequestType.POST);
            mEntityParams.putAll(params);
        } else {
            setRequestType(NetRequest.RequestType.GET);
            mUrlParams.putAll(params);
        }
        return this;
    }
}
