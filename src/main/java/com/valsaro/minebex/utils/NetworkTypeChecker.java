/*
 * Sorts the device's connection into a small integer code and answers yes/no connectivity
 * questions through ConnectivityManager. getNetworkType caches its result in a static field and
 * recomputes only when the cache is empty or forceCheck is set. For mobile links it checks the
 * preferred APN first and the network's extra info second. The boolean checks are not cached:
 * isWifiConnected and isNetworkConnected scan every network the manager reports, while isMobile
 * and isFastNetwork look only at the active one. The remaining methods forward to these.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.text.TextUtils;

public final class NetworkTypeChecker {

    /**
     * Content URI of the system's preferred-APN row, read only for mobile links.
     */
    private static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    /**
     * -1 means no cached value. Any other value is returned unchanged until a forced check, so a
     * network change is not seen until getNetworkType(context, true) is called.
     */
    private static int cachedNetworkType = -1;

    /**
     * 获取网络类型 。 0：无网络；1：wifi；3：GPRS net wap；4：nogprs net; 5: CMWAP ; 6：CMNET; 7:选择
     */
    public static int getNetworkType(Context context) {
        return getNetworkType(context, false);
    }

    public static int getNetworkType(Context context, boolean forceCheck) {
        /* 如果是forceCheck则不用缓存 */
        if (cachedNetworkType != -1 && !forceCheck) {
            return cachedNetworkType;
        }

        // Cleared first so the mobile branches can test for -1 to tell whether an earlier step
        // already set a type.
        cachedNetworkType = -1;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A missing or unavailable active network gives code 0 and skips every other step.
        if (ni == null || !ni.isAvailable()) {
            cachedNetworkType = 0; // NET_TYPE_NO_NET;
        } else {
            switch (ni.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    cachedNetworkType = 1;// NET_TYPE_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    try {
                        // 读取系统首选APN
                        Cursor c = context.getContentResolver().query(preferApnUri,
                                null, null, null, null);
                        // A user field starting with "ctwap" or "ctnet" sets the type. Any other
                        // value leaves -1 for the next step. Any exception in this block is
                        // swallowed and also leaves -1.
                        if (c != null) {
                            c.moveToFirst();
                            String user = c.getString(c.getColumnIndex("user"));
                            if (!TextUtils.isEmpty(user)) {
                                if (user.startsWith("ctwap")) {
                                    cachedNetworkType = 5; // NET_TYPE_CMWAP;
                                } else if (user.startsWith("ctnet")) {
                                    cachedNetworkType = 6; // NET_TYPE_CMNET;
                                }
                            }
                            c.close();
                        }
                    } catch (Exception e) {

                    }
                    try {
                        // Runs only if the APN step set nothing. Example: extra info "CMNET" is
                        // lowercased to "cmnet" and gives 4, and "3gwap" gives 3. Anything else
                        // stays -1.
                        if (cachedNetworkType == -1) {
                            String extraString = ni.getExtraInfo();
                            if (extraString != null) {
                                extraString = extraString.toLowerCase();
                                if (TextUtils.equals(extraString, "cmwap")
                                        || TextUtils.equals(extraString, "3gwap")
                                        || TextUtils.equals(extraString, "uniwap")) {

                                    cachedNetworkType = 3; // NET_TYPE_GPRS_W;
                                } else if (TextUtils.equals(extraString, "cmnet")
                                        || TextUtils.equals(extraString, "3gnet")
                                        || TextUtils.equals(extraString, "uninet")) {
                                    cachedNetworkType = 4; // NET_TYPE_GPRS_NO_W;
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                // The mobile case has no break and falls into default, which only breaks, so the
                // result is the same.
                default:
                    break;
            }
        }
        // A connected network that matched no rule ends up as 7. This covers types other than
        // Wi-Fi and mobile, and mobile links whose APN names are unknown.
        if (cachedNetworkType == -1) {
            cachedNetworkType = 7;// NET_TYPE_XUANZE;
        }

        return cachedNetworkType;
    }

    /**
     * Is the WiFi connected phone?
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        try {
            // getAllNetworkInfo lists every network, so Wi-Fi counts as connected here even when
            // it is not the active network.
            NetworkInfo[] result = connMgr.getAllNetworkInfo();
            if (result == null) {
                return false;
            }
            for (NetworkInfo info : result) {
                // The type name is compared without regard to case. Only SecurityException is
                // caught here, so other exceptions reach the caller.
                if (info.getState() == State.CONNECTED
                        && info.getTypeName().equalsIgnoreCase("WIFI")) {
                    return true;
                }
            }
        } catch (SecurityException e) {
            //缺少 android.permission.ACCESS_NETWORK_STATE 权限时会抛异常
        }
        return false;
    }

    /**
     * 判断客户端是否连上WiFi或移动网络
     *
     * @param context 上下文
     * @return true：客户端连上WiFi或移动网络；false：客户端没有网络
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            NetworkInfo[] result = manager.getAllNetworkInfo();
            if (result == null) {
                return false;
            }
            for (NetworkInfo info : result) {
                // The first CONNECTED network of any type returns true. Every exception is caught
                // and gives false.
                if (info.getState() == State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception e) {
            //缺少 android.permission.ACCESS_NETWORK_STATE 权限时会抛异常
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isMobile(Context context) {
        // Only the active network is checked, unlike isNetworkConnected, which scans all networks.
        NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isMobileConnected(Context context) {
        return isMobile(context);
    }

    /** Wi-Fi, or a 4G (LTE) or newer mobile link. */
    public static boolean isFastNetwork(Context context) {
        NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Wi-Fi passes on its type alone. Any other active network must report subtype
        // NETWORK_TYPE_LTE or 20.
        return ni != null && ni.isConnected() && (ni.getType() == ConnectivityManager.TYPE_WIFI
                || ni.getSubtype() == android.telephony.TelephonyManager.NETWORK_TYPE_LTE || ni.getSubtype() == 20);
    }
}
