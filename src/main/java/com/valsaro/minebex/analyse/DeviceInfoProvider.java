/*
 * Enricher that adds device and network fields to the map it is given: carrier, connection type,
 * brand, CPU ABI, model, device id, screen size and OS. It writes into the caller's map in place
 * and always blanks imei.
 */
package com.valsaro.minebex.analyse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.minebex.common.analyse.listener.Enricher;
import com.valsaro.minebex.utils.DeviceInfo;

import java.util.Map;

/**
 * 设备相关信息
 */
public final class DeviceInfoProvider implements Enricher {

    /**
     * Used for system services, resources and the device id; the adapter passes the application
     * context.
     */
    private Context context;

    public DeviceInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public final void enrich(Map<String, Object> kvMap) {

        // imei 置空
        kvMap.put("imei", "");

        // carrier is added only when the telephony service exists and the operator name is
        // non-empty; otherwise any existing carrier key is left as is.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String carrier = telephonyManager.getNetworkOperatorName();
            if (!TextUtils.isEmpty(carrier)) {
                kvMap.put("carrier", carrier);
            }
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network, or a disconnected one, access becomes net_error and
            // access_subtype is not set. With no connectivity service, neither key is touched.
            if (networkInfo != null && networkInfo.isConnected()) {
                String access = networkInfo.getTypeName();
                if (!TextUtils.isEmpty(access)) {
                    kvMap.put("access", access);
                }
                String accessSubType = networkInfo.getSubtypeName();
                if (!TextUtils.isEmpty(accessSubType)) {
                    kvMap.put("access_subtype", accessSubType);
                }
            } else {
                kvMap.put("access", "net_error");
            }
        }

        String brand = Build.MANUFACTURER;
        kvMap.put("brand", TextUtils.isEmpty(brand) ? "" : brand);
        String cpu = Build.CPU_ABI;
        kvMap.put("cpu", TextUtils.isEmpty(cpu) ? "" : cpu);
        kvMap.put("device_model", DeviceInfo.getDeviceModel());
        kvMap.put("device_id", DeviceInfo.getUdid(context));
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Height comes first, e.g. a portrait 1080x1920 screen gives 1920*1080.
        kvMap.put("resolution", dm.heightPixels + "*" + dm.widthPixels);
        kvMap.put("os_version", DeviceInfo.getOsRelease());
        kvMap.put("os", "android");
    }

}
