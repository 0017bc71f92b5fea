// Stand-in for the GY one-click-login SDK (not served): a response handler of its server calls (no server answers
// here).
package com.g.gysdk.auth.handler;

import com.g.gysdk.GyCallBack;
import com.g.gysdk.network.ResponseCallback;

public class RegisterHandler extends ResponseCallback {
    public RegisterHandler() {
    }

    public RegisterHandler(GyCallBack callBack) {
    }

    @Override
    public void onResponse(String responseBody) {
    }
}
