/*
 * Behaves exactly like PushMessageService. It runs the superclass first, then passes the string
 * from message.b() to UranusPush.dispatchMessage with code 2.
 */
package com.valsaro.android.uranus.oppo;

import android.content.Context;

import com.heytap.msp.push.service.DataMessageCallbackService;
import com.valsaro.android.uranus.UranusConfig;
import com.valsaro.android.uranus.UranusPush;

public class QPushMessageService extends DataMessageCallbackService {
    @Override
    public final void a(Context context, com.heytap.msp.push.b.b message) {
        super.a(context, message);
        String content = message.b();
        if (UranusConfig.debugEnabled) {
        }
        UranusPush.dispatchMessage(2, content);
    }
}
