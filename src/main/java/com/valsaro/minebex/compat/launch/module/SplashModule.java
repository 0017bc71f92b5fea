/*
 * Performs splash checks in order. It loads a hot-fix patch when the config supplies one and the
 * version counter is above 1, then increments that counter. It shows an update dialog when the
 * config marks the app unusable. Finally, when enabled, it resolves a fixed host list on a bounded
 * thread pool. The dialog's button and back key are handled by UpdateClickListener and
 * UpdateKeyListener.
 */
package com.valsaro.minebex.compat.launch.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.valsaro.android.hbpatch.app.PatchLoader;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ThreadPools;
import com.valsaro.minebex.utils.LogUtils;
import com.tencent.tinker.lib.util.TinkerLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

final class SplashModule extends LaunchModule {
    /**
     * Hosts looked up by preResolveDns, with one pooled task queued per entry.
     */
    private String[] preDnsHosts = {
            "m.shop.example",
            "m4.shop.example",
            "mp.shop.example",
            "imp.shop.example",
            "m.parenting.example",
            "mp.parenting.example"
    };

    public SplashModule(Activity context) {
        super(context);
    }

    @Override
    public void execute3(Activity context) {
        // 是否需要热修复
        LogUtils.d("SplashCreateModule", "needHotfix()-------------------");
        String hotFixConfig = ConfigManager.getInstance().getHotFixConfig();
        // The check reads versionCode before the increment below, so a value of 1 skips the patch
        // on this run. With versionCode 2 the patch loads and the counter becomes 3.
        if (!TextUtils.isEmpty(hotFixConfig) && AppGlobals.versionCode > 1) {
            TinkerLog.i("Tinker.Home", "home hotfix: " + hotFixConfig);
            PatchLoader.load(true, hotFixConfig);
        }
        AppGlobals.versionCode++;

        // 是否需要更新
        LogUtils.d("SplashCreateModule", "needUpdate()-----------------------");
        HashMap<String, String> mAppError = ConfigManager.getInstance().getAppError();
        // The dialog appears only when the error map exists and its cant_use entry is exactly "1".
        // The map read into mAppError is the one handed to the click listener.
        if (ConfigManager.getInstance().getAppError() != null && TextUtils.equals(mAppError.get("cant_use"), "1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("优优版本太低，请更新").setNeutralButton("立即更新", new UpdateClickListener(this, mAppError, context));
            builder.setOnKeyListener(new UpdateKeyListener(this, context));
            AlertDialog dialog = builder.create();
            // Outside touches cannot dismiss the dialog, so it closes only through the update
            // button or the back key, whose listeners may finish the activity.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        // 预先解析dns
        preResolveDns();
    }

    private void preResolveDns() {
        if (!ConfigManager.getInstance().isPreParseDns())
            return;
        LogUtils.d("SplashCreateModule", "preDnsCache ---------");
        // Each lookup runs as its own pooled task, so execute3 does not wait on resolution. The
        // address is only logged, and a failed lookup is printed and dropped.
        for (final String host : preDnsHosts) {
            ThreadPools.getBoundedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        InetAddress address = InetAddress.getByName(host);
                        LogUtils.d("SplashCreateModule", "host: " + host + " address:" + address.getHostAddress());
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
