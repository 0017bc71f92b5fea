// Stand-in for the GY one-click-login SDK (not served): a callback wrapper of its auth requests.
package com.g.gysdk.auth.request;

import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;

public class AuthRequest implements GyCallBack {
    private final GyCallBack callBack;

    public AuthRequest(GyCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(GYResponse response) {
        callBack.onSuccess(response);
    }

    @Override
    public void onFailed(GYResponse response) {
        callBack.onFailed(response);
    }
}
