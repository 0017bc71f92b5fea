/*
 * Defines a GET request, parsed into CommonData, whose constructor fixes the API method that
 * cleans unread notifications; it adds no parameters.
 */
package com.valsaro.minebex.message.messagecenter.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ClearMessageRequest extends BaseApiRequest<CommonData> {

    public ClearMessageRequest() {
        setApiMethod("beidian.notification.unread.clean");
        setRequestType(NetRequest.RequestType.GET);
    }
}
