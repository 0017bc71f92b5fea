/*
 * Forwards each vivo registration id to UranusPush.dispatchClientId with code 5. Unlike the HMS
 * and OPPO paths, the id is not cached here; VivoPushCallback.getClientId reads it from PushClient
 * instead.
 */
package com.valsaro.android.uranus.vivo;

import android.content.Context;

import com.valsaro.android.uranus.UranusConfig;
import com.valsaro.android.uranus.UranusPush;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class MsgReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String regId) {
        boolean init = UranusConfig.debugEnabled;
        UranusPush.dispatchClientId(context, 5, regId);
    }
}
