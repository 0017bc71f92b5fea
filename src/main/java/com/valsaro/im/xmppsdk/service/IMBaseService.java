/*
 * Base class for background services that react to IM connection-state broadcasts. On creation it
 * builds an IMEventReceiver with the service itself as the listener. It then registers that
 * receiver on the in-process broadcast bus for seven IM actions, and unregisters it on
 * destruction. Subclasses receive the events through the IMEventListener callbacks they implement.
 */
package com.valsaro.im.xmppsdk.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valsaro.im.xmppsdk.broadcast.IMEventListener;
import com.valsaro.im.xmppsdk.broadcast.IMEventReceiver;
import com.valsaro.im.xmppsdk.util.IMConstants;

public abstract class IMBaseService extends Service implements IMEventListener {

    private static final String TAG = "IMBaseService";

    private IMEventReceiver imEventReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service until something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means a bind request yields no IBinder to the client.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is kept in a field so that onDestroy unregisters the same instance that was
        // registered here.
        imEventReceiver = new IMEventReceiver(this);
        registerBroadCasetReceiver();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further IM events from reaching this listener
        // while the service is being torn down.
        unregisterBroadCasetReceiver();
        super.onDestroy();
    }

    /**
     * 注册BroadCastReceiver
     */
    private void registerBroadCasetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(IMConstants.IM_ACTION_AUTHENTICATED);
        filter.addAction(IMConstants.IM_ACTION_ONCONNECT);
        filter.addAction(IMConstants.IM_ACTION_DISCONNECT_ERROR);
        filter.addAction(IMConstants.IM_ACTION_TRY_RECONNECT);
        filter.addAction(IMConstants.IM_ACTION_BADTOKEN);
        filter.addAction(IMConstants.IM_ACTION_DISCONNECT);
        filter.addAction(IMConstants.IM_ACTION_LOGINING);
        // LocalBroadcastManager delivers only broadcasts sent through the same manager inside this
        // process, not system-wide broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(imEventReceiver, filter);
    }

    /**
     * 解注册
     */
    private void unregisterBroadCasetReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imEventReceiver);
    }

}
