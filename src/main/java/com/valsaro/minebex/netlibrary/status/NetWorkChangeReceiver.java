/*
 * Updates the shared network status when the system broadcasts a connectivity change. A connected
 * active network restores normal status unless the current status is short or poor. A network
 * neither connected nor connecting, or no active network at all, sets the no-network status. Each
 * outcome is logged under the NetInfo tag, and any exception is printed and swallowed.
 */
package com.valsaro.minebex.netlibrary.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.log.NetworkLogger;

public class NetWorkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo networdInfo = connectivityManager.getActiveNetworkInfo();
                    if (networdInfo != null) {
                        // Short and poor are set by NetStatusManager after failed requests, so a
                        // reconnect alone leaves them in place.
                        if (networdInfo.isConnected() &&(NetStatusManager.getInstance().getNetStatus()!= NetStatusManager.NET_STATUS_NO_NETWORK_SHORT)
                                && (NetStatusManager.getInstance().getNetStatus()!= NetStatusManager.NET_STATUS_NO_NETWORK_POOR)){
                            NetStatusManager.getInstance().setNetStatus(NetStatusManager.NET_STATUS_NORMAL);
                        }

                        // Runs after the check above, so a network that is still connecting keeps
                        // whatever status it already had.
                        if (!networdInfo.isConnectedOrConnecting()){
                            NetStatusManager.getInstance().setNetStatus(NetStatusManager.NET_STATUS_NO_NETWORK_LONG);
                        }

                        NetworkLogger.getInstance().logInfoWithTag("NetInfo", "net change networdInfo:" + networdInfo.toString());
                    } else {
                        NetStatusManager.getInstance().setNetStatus(NetStatusManager.NET_STATUS_NO_NETWORK_LONG);
                        NetworkLogger.getInstance().logInfoWithTag("NetInfo", "net not connected");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
