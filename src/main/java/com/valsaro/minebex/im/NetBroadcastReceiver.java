/*
 * Sorts the device's connectivity into one of three codes on each broadcast and passes the code to
 * an optional listener. The active network is checked first. When none is reported, it falls back
 * to the separate mobile and Wi-Fi entries, preferring mobile. A network that is connected or
 * still connecting counts as available.
 */
package com.valsaro.minebex.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络情况广播接收者<br/>
 * 网络变化时把当前网络类型通知给监听器
 */

public class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * MsgService compares only against NONE; any other value means some network is up.
     */
    public static final int NONE = 0;
    public static final int UNICOM_WIFI = 1;
    public static final int CMWAP = 2;

    /**
     * Holds only the result of the latest broadcast and is overwritten on every call.
     */
    private int networkType = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // With no active network reported, a mobile or Wi-Fi entry that is still connecting is
            // enough to report a network.
            if (info == null) {
                if (mobileNetInfo != null && (mobileNetInfo.isConnected() || mobileNetInfo.isConnectedOrConnecting())) {
                    networkType = CMWAP;
                } else if (wifiNetInfo != null && (wifiNetInfo.isConnected() || wifiNetInfo.isConnectedOrConnecting())) {
                    networkType = UNICOM_WIFI;
                } else {
                    networkType = NONE;
                }
            } else if (info.isConnected() || info.isConnectedOrConnecting()) {
                // Mobile wins whenever it is also up; otherwise the result is Wi-Fi, even when the
                // active network is some other transport.
                if (mobileNetInfo != null && (mobileNetInfo.isConnected() || mobileNetInfo.isConnectedOrConnecting())) {
                    networkType = CMWAP;
                } else {
                    networkType = UNICOM_WIFI;
                }
            } else {
                networkType = NONE;
            }
        } else {
            networkType = NONE;
        }
        // The listener is called on every broadcast, including ones that leave the type unchanged.
        if (listener != null) {
            listener.onNetworkChanged(networkType);
        }
    }

    /**
     * 网络变化监听器
     *
     */
    public interface NetworkChangeListener {
        void onNetworkChanged(int networkType);
    }

    NetworkChangeListener listener;

}
