/*
 * Relays system connectivity broadcasts to a static list of weakly held listeners. The first
 * getInstance call creates the singleton and registers one shared receiver for CONNECTIVITY_ACTION
 * on the application context. Before that, no broadcasts are delivered, although addListener
 * already works. When a broadcast reports a connected, available network, each live listener
 * receives 1 for Wi-Fi or 2 for any other type. This class never removes entries: references whose
 * listener was collected stay in the list and are skipped.
 */
package com.valsaro.beishop.bdbase.view.video.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.beishop.bdbase.view.video.NetChangeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class VideoNetChangeHelper {
    /**
     * volatile is needed for the double-checked locking, so other threads see a fully built
     * instance.
     */
    private static volatile VideoNetChangeHelper instance;
    /**
     * Guards the check-then-add in addListener, so concurrent callers cannot append the same
     * listener twice.
     */
    public static final Object LOCK = new Object();
    /**
     * Weak references mean that registering does not keep a listener, such as a view, reachable.
     */
    public static ArrayList<WeakReference<NetChangeListener>> listeners = new ArrayList<>();


    private static NetChangeReceiver receiver = new NetChangeReceiver();

    private VideoNetChangeHelper() {

    }

    public static VideoNetChangeHelper getInstance() {
        if (instance == null) {
            synchronized (VideoNetChangeHelper.class) {
                // The second check inside the lock stops two racing threads from each creating an
                // instance and registering the receiver twice.
                if (instance == null) {
                    instance = new VideoNetChangeHelper();
                    try {
                        IntentFilter iFilter = new IntentFilter();
                        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                        // A registration failure is printed and swallowed; the instance is still
                        // stored, so later calls never retry registration.
                        MinebexApp.getApplication().registerReceiver(receiver, iFilter);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    public static void addListener(NetChangeListener listener) {
        synchronized (LOCK) {
            if (containsListener(listener))
                return;
            // A raw WeakReference is used here, which is an unchecked conversion.
            WeakReference<NetChangeListener> licenseListenerWeakReference = new WeakReference(listener);
            listeners.add(licenseListenerWeakReference);
        }
    }

    /**
     * Compares by identity (==), not equals. A null listener gives false, and cleared references
     * never match.
     */
    public static boolean containsListener(NetChangeListener listener) {
        if (listener == null)
            return false;

        boolean contains = false;
        for (WeakReference<NetChangeListener> weakRef : listeners) {
            if (weakRef != null && weakRef.get() == listener) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    static class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any broadcast whose action is not the connectivity change.
            if (!TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                return;
            }

            // The NetworkInfo extra may be absent; without it no state can be read, so nothing is
            // dispatched.
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info == null) {
                return;
            }
            // For any state other than CONNECTED, the method returns without calling any listener.
            if (info.getState() != NetworkInfo.State.CONNECTED) {
                if (!listeners.isEmpty()) {
                    for (WeakReference<NetChangeListener> weakRef : listeners) {
                        if (weakRef != null && weakRef.get() != null) {
                            weakRef.get();
                        }
                    }
                }
                return;
            }

            if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                // Example: TYPE_WIFI gives 1, and a mobile connection gives 2.
                int connectState = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;// 网络正常
                if (!listeners.isEmpty() && (connectState == 2 || connectState == 1)) {
                    for (WeakReference<NetChangeListener> weakRef : listeners) {
                        if (weakRef != null && weakRef.get() != null) {
                            weakRef.get().onNetChanged(connectState);
                        }
                    }
                }

            }
        }
    }
}
