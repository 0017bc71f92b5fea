// Stand-in for OPPO/HeyTap push's DataMessageCallbackService (a = processMessage; nothing delivers here).
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class DataMessageCallbackService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void a(Context context, com.heytap.msp.push.b.b message) {
    }
}
