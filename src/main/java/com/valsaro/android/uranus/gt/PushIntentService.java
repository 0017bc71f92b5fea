/*
 * Receives callbacks from the Getui SDK and forwards only message payloads and client ids to
 * UranusPush as channel 0. The remaining callbacks are empty.
 */
package com.valsaro.android.uranus.gt;

import android.content.Context;

import com.valsaro.android.uranus.UranusPush;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        byte[] payload = message.getPayload();
        if (payload != null) {
            // The bytes are decoded with the platform default charset. A null payload dispatches
            // nothing.
            String data = new String(payload);
            UranusPush.dispatchMessage(0, data);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String id) {
        // Besides notifying the channel 0 listener, this call resets every other supported
        // channel.
        UranusPush.dispatchClientId(context, 0, id);
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage message) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
    }

}
