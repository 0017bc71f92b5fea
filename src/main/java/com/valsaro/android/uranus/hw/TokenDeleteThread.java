/*
 * Runs the HMS token deletion on its own thread, using the app id from HwAppConfig and the "HCM"
 * scope. An ApiException is caught, so the thread simply ends, and HwTokenHolder keeps whatever
 * token it held before.
 */
package com.valsaro.android.uranus.hw;

import android.content.Context;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

final class TokenDeleteThread extends Thread {
    private HwTokenCallback owner;
    private Context context;

    TokenDeleteThread(HwTokenCallback owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            HmsInstanceId.getInstance(context).deleteToken(HwAppConfig.getAppId(context), "HCM");
        } catch (ApiException e) {
            new StringBuilder().append("deleteToken failed.").append(e);
        }
    }

}
