// Stand-in for the GY one-click-login SDK (not served): a response handler of its server calls (no server answers
// here).
package com.g.gysdk.auth.handler;

import com.g.gysdk.network.ResponseCallback;
import android.app.Activity;
import com.g.gysdk.CaptchaCallback;

public class NonSenseVerifyHandler extends ResponseCallback {
    public NonSenseVerifyHandler(Activity activity, CaptchaCallback callBack) {
    }

    @Override
    public void onResponse(String responseBody) {
    }
}
