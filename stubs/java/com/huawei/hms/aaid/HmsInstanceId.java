// Stand-in for Huawei HMS's HmsInstanceId (push token service): there is no HMS Core here, so no token.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException("HMS Core not available");
    }

    /**
     * Does nothing here, where the real deleteToken removes the token.
     */
    public void deleteToken(String appId, String scope) throws ApiException {
    }
}
