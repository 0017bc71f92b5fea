/*
 * Fixes only the API method and the POST type, sets no parameters itself, and reads the reply as
 * CommonData.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

//获取唤起财付通的地址
public class GetTenpayWapUrlRequest extends BaseApiRequest<CommonData> {
    public GetTenpayWapUrlRequest(){
        setApiMethod("minebex.tenpay.url.get");
        setRequestType(NetRequest.RequestType.POST);
    }
}
