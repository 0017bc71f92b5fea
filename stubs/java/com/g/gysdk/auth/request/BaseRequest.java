// Stand-in for the GY one-click-login SDK (not served): the common part of its requests.
package com.g.gysdk.auth.request;

import com.g.gysdk.device.collect.DeviceInfo;
import org.json.JSONArray;
import org.json.JSONObject;

public class BaseRequest {
    public static BaseRequest create(String appId, String cid, DeviceInfo cacheA, String cacheB) {
        return new BaseRequest();
    }

    public static BaseRequest createForRegister(String appId, String cid, DeviceInfo cacheA, String cacheB, JSONObject deviceInfo, boolean hasSim, String extra) {
        return new BaseRequest();
    }

    public void setAppId(String appId) {
    }

    public void setCid(String cid) {
    }

    public void setCacheA(DeviceInfo cacheA) {
    }

    public void setCacheB(String cacheB) {
    }

    public void setSensorData(JSONArray sensorData) {
    }
}
