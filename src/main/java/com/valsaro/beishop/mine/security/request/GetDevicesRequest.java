/*
 * GET request for the beidian.user.devices.get API method whose response parses into
 * DeviceListData, with cache use on network error turned off.
 */
package com.valsaro.beishop.mine.security.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.security.model.DeviceListData;

public class GetDevicesRequest extends BaseApiRequest<DeviceListData> {
    public GetDevicesRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("beidian.user.devices.get");
        setUseCacheIfNetError(false);
    }
}
