/*
 * Started service whose only job is to run FusingManager.doFusing each time it is started; it
 * refuses binding and, being not sticky, is not restarted by the system after being killed.
 */
package com.valsaro.minebex.fusing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.valsaro.minebex.utils.LogUtils;

public class FusingService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logInfo("FusingManager", " FusingService onStartCommand ---------------    ");
        FusingManager.doFusing();
        return START_NOT_STICKY;
    }
}
