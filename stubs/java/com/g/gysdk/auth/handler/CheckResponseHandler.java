// Stand-in for the GY one-click-login SDK (not served): a response handler of its server calls (no server answers
// here).
package com.g.gysdk.auth.handler;

import com.g.gysdk.network.ResponseCallback;
import com.g.gysdk.GyCallBack;

public class CheckResponseHandler extends ResponseCallback {
    public CheckResponseHandler(GyCallBack callBack) {
    }

    @Override
    public void onResponse(String responseBody) {
    }
}
