// Stand-in for the GY one-click-login SDK (not served): its event handler.
package com.g.gysdk;

import android.content.Context;

public interface GYEventHandler {
    void onInit(Context context, boolean isSuccess);

    void onGyUidReceived(Context context, String gyUid);

    void onError(Context context, GYResponse response);

    void onFetchVerifyCodeSuccess(Context context, String code);

    void onVerify(Context context, GYResponse response);

    void onSendVerifyCode(Context context, GYResponse response);

    void onPicReady(Context context, GYResponse response);

    void onCaptchaVerify(Context context, GYResponse response);
}
