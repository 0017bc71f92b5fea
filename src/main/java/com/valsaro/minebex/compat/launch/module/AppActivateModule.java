/*
 * Runs activation-time setup in a fixed order. It sets the app id, initialises crash reporting and
 * prints how long that took. It then reads the device utdid and starts an asynchronous OAID fetch,
 * whose callback installs a provider that fills device parameters for ClientInfoManager. Last, it
 * sends an activation request through ApiBlockChecker and starts push.
 */
package com.valsaro.minebex.compat.launch.module;

import android.app.Activity;
import android.text.TextUtils;

import com.torvilia.obm.splash.request.ActiveAddRequest;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.utils.ClientInfoManager;
import com.valsaro.beishop.bdbase.push.PushManager2;
import com.valsaro.beishop.bdbase.utils.OaidHelper;
import com.ta.utdid2.device.UTDevice;

import java.util.concurrent.ConcurrentHashMap;

public final class AppActivateModule extends LaunchModule {

    public AppActivateModule(Activity context) {
        super(context);
    }

    @Override
    public void execute3(Activity activity) {
        long start = System.currentTimeMillis();
        MinebexConfig.appId = "YOUR_APP_ID";
        AppGlobals.initCrashReport();
        System.out.println("initCrashReport" + (System.currentTimeMillis() - start));
        AppGlobals.getApplication();

        final String UTDID = UTDevice.getUtdid(AppGlobals.getApplication());
        // The provider is registered only when fetchOaid calls back, so until then
        // ClientInfoManager's delegate is left as it was. The android id is passed as an empty
        // string, so this path never writes android_id_sec.
        OaidHelper.fetchOaid(activity, (oaid) -> registerParamsProvider("", UTDID, oaid));

        ApiBlockChecker.checkBlocked(new ActiveAddRequest());
        PushManager2.init(AppGlobals.getApplication());
    }

    private static void registerParamsProvider(String androidId, String utdid, String oaid) {
        // The lambda captures the three strings, so every later fill reuses the values from this
        // registration, and a later registration replaces the delegate.
        ClientInfoManager.getInstance().delegate = deviceParams -> fillDeviceParams(androidId, utdid, oaid, deviceParams);
    }

    /**
     * An empty or null android id or OAID is skipped, but utdid is put unconditionally, and
     * ConcurrentHashMap throws on a null value.
     */
    private static void fillDeviceParams(String androidId, String utdid, String oaid, ConcurrentHashMap deviceParams) {
        if (!TextUtils.isEmpty(androidId)) {
            deviceParams.put("android_id_sec", androidId);
        }
        deviceParams.put("utdid", utdid);
        if (!TextUtils.isEmpty(oaid)) {
            deviceParams.put("oaid", oaid);
        }
    }


}
