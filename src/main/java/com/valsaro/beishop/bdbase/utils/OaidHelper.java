/*
 * Supplies the device OAID to a callback, reusing a value cached in encrypted preferences when one
 * exists. Only on Lollipop or later, with the stored support flag still true and no cached id,
 * does it start the MSA SDK. The SDK's callback stores the id and support flag and then reports.
 * Every failure path reports an empty string, and a null callback is allowed throughout.
 */
package com.valsaro.beishop.bdbase.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

public final class OaidHelper {

    public static void fetchOaid(final Context context, OaidCallback callback) {
        String oaid = PreferenceUtils.getEncryptedString(context, "oaid");
        boolean isSupported = PreferenceUtils.getBooleanOrDefault(context, "support_oaid_1023", true);
        // The support flag defaults to true, so the first run fetches. Once the SDK reports no
        // support, later calls skip it and return the cached value, which may be empty.
        boolean needFetch = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && isSupported && TextUtils.isEmpty(oaid);
        if (!needFetch) {
            if (callback != null) {
                callback.onOAIDReady(oaid);
            }
            return;
        }
        try {
            // The returned code decides whether an answer is given now or later. Codes not listed
            // below, including success, report nothing here and leave the answer to
            // onOaidSupplied.
            int err = MdidSdkHelper.InitSdk(context, true, (b, idSupplier) -> onOaidSupplied(context, callback, b, idSupplier));
            // MSA SDK 初始化返回码
            switch (err) {
                case 1008612:
                    LogUtils.e("oaid", "不支持的设备");
                    if (callback != null) callback.onOAIDReady("");
                    break;
                case 1008611:
                    LogUtils.e("oaid", "不支持的厂商");
                    if (callback != null) callback.onOAIDReady("");
                    break;
                case 1008613:
                    LogUtils.e("oaid", "加载配置文件失败");
                    if (callback != null) callback.onOAIDReady("");
                    break;
                // This case only logs a message, and the id arrives later through onOaidSupplied,
                // possibly on another thread.
                case 1008614:
                    LogUtils.e("oaid", "信息将会延迟返回，获取数据可能在异步线程，取决于设备");
                    break;
                case 1008615:
                    LogUtils.e("oaid", "反射调用失败");
                    if (callback != null) callback.onOAIDReady("");
                    break;
            }
        } catch (Throwable throwable) {
            // Any exception or error thrown by the SDK is reported as an empty id.
            if (callback != null) {
                callback.onOAIDReady("");
            }
        }
    }

    private static void onOaidSupplied(Context context, OaidCallback callback, boolean b, IdSupplier supplier) {
        String oaid = supplier.getOAID();
        // The id is saved even when it is empty. The flag b is stored so that a false value stops
        // future SDK calls.
        PreferenceUtils.putEncryptedString(context, "oaid", oaid);
        PreferenceUtils.putBoolean(context, "support_oaid_1023", b);
        if (callback != null) {
            callback.onOAIDReady(oaid);
        }
    }

    public interface OaidCallback {
        void onOAIDReady(String oaid);
    }
}
