/*
 * Receives SMS broadcasts, joins the message parts into one body and forwards the sender address
 * and text to a static listener. The listener is set by SmsCodeManager during registration, and
 * messages older than SmsConstants.smsValidTime are dropped.
 */
package com.g.gysdk.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {

    private String logTag = SmsReceiver.class.getName();

    public interface SmsListener {
        void onSmsReceived(String phoneNumber, String content);
    }

    /**
     * Static, so whichever instance last registered receives the callbacks.
     */
    public static SmsListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsLogger.log(this.logTag, "SMSReceiver收到");
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            try {
                SmsMessage[] msgs = null;
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    msgs = new SmsMessage[pdus.length];
                    for (int i = 0; i < msgs.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                    // A long SMS arrives as several PDUs; their bodies are concatenated in order
                    // so the code is found even when it spans parts.
                    StringBuilder body = new StringBuilder();
                    for (SmsMessage message : msgs) {
                        body.append(message.getMessageBody());
                        SmsLogger.log(this.logTag, "发送者号码：" + message.getOriginatingAddress() + "  短信内容：" + message.getMessageBody());
                    }
                    if (msgs.length > 0) {
                        SmsMessage message = msgs[0];
                        // The sender and timestamp come from the first part only; the body is
                        // forwarded only when that timestamp is within smsValidTime of the current
                        // time.
                        if (SmsReceiver.listener != null && (System.currentTimeMillis() - message.getTimestampMillis()) < SmsConstants.smsValidTime) {
                            SmsReceiver.listener.onSmsReceived(message.getOriginatingAddress(), body.toString());
                        }
                    }
                }
            } catch (Exception e) {
                SmsLogger.log(this.logTag, e.getMessage());
            }

        }
    }

}
