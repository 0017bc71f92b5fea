/*
 * POST request for the beidian.user.device.expire API method; setSessionId puts api_session_id
 * into the entity params and returns this for chaining, and the response parses as CommonData.
 */
package com.valsaro.beishop.mine.security.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DeleteDeviceRequest extends BaseApiRequest<CommonData> {
    public DeleteDeviceRequest() {
        setApiMethod("beidian.user.device.expire");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final DeleteDeviceRequest setSessionId(int id) {
        mEntityParams.put("api_session_id", id);
        return this;
    }
}
