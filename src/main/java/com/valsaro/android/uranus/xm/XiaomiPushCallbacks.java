/*
 * Implements the push channel on top of MiPushClient: init registers with the stored credentials,
 * reset unregisters, getClientId reads the reg id and bindAlias2 sets an alias. Each SDK call is
 * wrapped so that any Throwable is caught and dropped, and the app keeps running. Registration is
 * skipped outside the main process. The reg id arrives later through the MiPush receiver's
 * onReceiveRegisterResult.
 */
package com.valsaro.android.uranus.xm;

import android.app.ActivityManager;
import android.content.Context;

import com.valsaro.android.uranus.UranusConfig;
import com.valsaro.android.uranus.UranusPush;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public final class XiaomiPushCallbacks {

    public static final UranusPush.PushChannel callback = new UranusPush.PushChannel() {
        @Override
        public void init(Context context) {
            // Other processes of the app would register again; only the process named after the
            // package goes on.
            if (!isMainProcess(context))
                return;
            try {
                // The credentials come from PushCredentials, so setCredentials must have run
                // before this call.
                MiPushClient.registerPush(context, PushCredentials.getAppKey(), PushCredentials.getAppId());
            } catch (Throwable e) {
                if (UranusConfig.debugEnabled) {
                    e.getMessage();
                }
            }
        }

        @Override
        public void reset(Context context) {
            try {
                MiPushClient.unregisterPush(context);
            } catch (Throwable e) {
                if (UranusConfig.debugEnabled) {
                    e.getMessage();
                }
            }
        }

        @Override
        public String getClientId(Context context) {
            try {
                return MiPushClient.getRegId(context);
            } catch (Throwable e) {
                if (UranusConfig.debugEnabled) {
                    e.getMessage();
                }
            }
            // Reached only when the SDK call threw.
            return null;
        }

        @Override
        public void bindAlias2(Context context, String clientId) {
            try {
                MiPushClient.setAlias(context, clientId, null);
            } catch (Throwable t) {
                if (UranusConfig.debugEnabled)
                    t.getMessage();
            }
        }

        // Tags are not supported on this channel, and calls are ignored.
        @Override
        public void setTag(Context context, String s) {
        }
    };

    /**
     * Returns true when the process list is null or empty, so init still registers. Otherwise it
     * returns true only if an entry has this pid and a name equal to the package name.
     */
    static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null || processInfos.isEmpty()) {
            return true;
        }

        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }

        return false;
    }

}
