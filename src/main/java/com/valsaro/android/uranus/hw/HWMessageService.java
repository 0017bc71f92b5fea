/*
 * Receives callbacks from the HMS push service. A new token is stored in HwTokenHolder, where
 * HwTokenCallback.getClientId reads it, and is then passed to UranusPush.dispatchClientId with the
 * same code 7 that TokenFetchThread uses. Token errors and incoming messages go to the superclass
 * first and are not forwarded anywhere else.
 */
package com.valsaro.android.uranus.hw;

import android.os.Bundle;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.valsaro.android.uranus.UranusPush;

public class HWMessageService extends HmsMessageService {
    @Override
    public void onNewToken(String s) {
        // Storing before dispatching means HwTokenCallback.getClientId already returns this token
        // by the time it is dispatched.
        HwTokenHolder.setToken(s);
        UranusPush.dispatchClientId(this, 7, s);
    }

    @Override
    public void onNewToken(String s, Bundle bundle) {
        // The bundle is ignored, so both token callbacks behave the same.
        onNewToken(s);
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
        String errMsg = e.getMessage();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        StringBuilder sb = new StringBuilder();
        sb.append("getCollapseKey: " + message.getCollapseKey());
        sb.append("\n getData: " + message.getData());
        sb.append("\n getFrom: " + message.getFrom());
        sb.append("\n getTo: " + message.getTo());
        sb.append("\n getMessageId: " + message.getMessageId());
        sb.append("\n getMessageType: " + message.getMessageType());
        sb.append("\n getSendTime: " + message.getSentTime());
        sb.append("\n getTtl: " + message.getTtl());
        sb.append("\n getSendMode: " + message.getSendMode());
        sb.append("\n getReceiptMode: " + message.getReceiptMode());
        sb.append("\n getOriginalUrgency: " + message.getOriginalUrgency());
        sb.append("\n getUrgency: " + message.getUrgency());
        sb.append("\n getToken: " + message.getToken());
    }
}
