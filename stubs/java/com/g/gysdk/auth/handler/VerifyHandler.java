// Stand-in for the GY one-click-login SDK (not served): a response handler of its server calls (no server answers
// here).
package com.g.gysdk.auth.handler;

import com.g.gysdk.network.ResponseCallback;
import com.g.gysdk.CloudVerifyProxy;

public class VerifyHandler extends ResponseCallback {
    public VerifyHandler(CloudVerifyProxy proxy) {
    }

    @Override
    public void onResponse(String responseBody) {
    }
}
