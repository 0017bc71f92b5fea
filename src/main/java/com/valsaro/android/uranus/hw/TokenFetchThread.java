/*
 * Requests the HMS token on a thread started by HwTokenCallback.init. On success it stores and
 * dispatches the token the same way HWMessageService.onNewToken does. An ApiException sends
 * UranusPush to its default initialization instead.
 */
package com.valsaro.android.uranus.hw;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.valsaro.android.uranus.UranusPush;

final class TokenFetchThread extends Thread {
    private HwTokenCallback owner;
    private Context context;

    TokenFetchThread(HwTokenCallback owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            String token = HmsInstanceId.getInstance(context).getToken(HwAppConfig.getAppId(context), "HCM");
            // A null or empty result is dropped without falling back to initDefault, unlike the
            // exception path.
            if (!TextUtils.isEmpty(token)) {
                HwTokenHolder.setToken(token);
                UranusPush.dispatchClientId(context, 7, token);
            }
        } catch (ApiException e) {
            new StringBuilder().append("get token failed. ").append(e.getMessage());
            UranusPush.initDefault(context);
        }
    }
}
