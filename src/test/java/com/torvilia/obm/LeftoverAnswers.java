package com.torvilia.obm;

import android.os.AsyncTask;
import android.os.Looper;

import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.netlibrary.NetClient;

import okhttp3.OkHttpClient;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Before each test's application is set up, the calls an earlier test left running are cancelled,
 * its AsyncTasks (which may read the preferences of its app) given at most 3 s to end, and the
 * answers posted to the main looper after that test ended dropped: else they run in the next test
 * (toasts before its application exists, screens it didn't open). The session and login type the
 * app caches of its preferences are dropped as well.
 */
public final class LeftoverAnswers implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // There is no main looper before the sandbox's first test, so nothing can be left over
        // yet.
        if (Looper.getMainLooper() == null) {
            // the sandbox's first test: nothing ran before it (and NetClient can't load yet)
            return;
        }
        OkHttpClient client = ReflectionHelpers.getStaticField(NetClient.class, "client");
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Tries for up to 3 s, cancelling each pass because tasks that are still ending can start
        // new calls.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            if (client != null) {
                client.dispatcher().cancelAll();
            }
            // Stops once no call is running and the task pool is idle with an empty queue; after 3
            // s it goes on regardless.
            if ((client == null || client.dispatcher().runningCallsCount() == 0) && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()) {
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reset after the wait, so answers posted while waiting are dropped too.
        ShadowPausedLooper.resetLoopers();
        // an earlier test's preferences are gone (StandInApp drops the object): the session and login type cached of them go too
        ReflectionHelpers.setStaticField(AccountManager.class, "sessionChecked", false);
        // Back to the signed-out values, so the next test reads its session from its own
        // preferences.
        ReflectionHelpers.setStaticField(AccountManager.class, "sessionId", "");
        ReflectionHelpers.setStaticField(AccountManager.class, "currentUser", null);
        LoginTypeManager.loginType = 0;
        ReflectionHelpers.setStaticField(LoginTypeManager.class, "relationShopId", -1);
    }
}
