package com.valsaro.minebex.monitor.checkserver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.minebex.android.hbview.R;
import com.minebex.android.hbview.dialog.HBDialog;
import com.torvilia.obm.StandIn;
import com.torvilia.obm.splash.SplashActivity;
import com.valsaro.minebex.activity.CheckServerActivity;
import com.valsaro.minebex.core.ThreadPools;
import com.valsaro.minebex.utils.LogUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The status JSON (standin/checkserver: down, checkserver_up: up) read when the app comes to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class CheckServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void serverBack() {
        CheckServerManager.setServerAvailable(true);
    }

    @Test
    public void downServerOpensCheckPageUntilItRecovers() throws Exception {
        StandIn.use("checkserver");
        toForeground();
        Intent page = awaitStarted(CheckServerActivity.class.getName());
        assertEquals(CheckServerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Activity check = Robolectric.buildActivity(CheckServerActivity.class, page).setup().get();
        for (String id : new String[]{"tv_message", "btn_refresh", "btn_exit"}) {
            TextView shown = check.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
            assertTrue(id, shown.getText().length() > 0 && shown.getHeight() > 0);
        }

        StandIn.use("checkserver_up");
        Robolectric.buildService(CheckServerService.class).create().startCommand(0, 1);
        await(() -> ShadowDialog.getLatestDialog() instanceof HBDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(check.isFinishing());
        assertEquals("com.torvilia.obm.home.HomeActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A host that doesn't answer leaves the app as it is; while down the service asks again every 60 s. */
    @Test
    public void unansweredHostKeepsAppAndDownServerIsPolled() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            LogUtils.directIp = "127.0.0.1:" + closed.getLocalPort();
        }
        toForeground();
        ThreadPoolExecutor checks = (ThreadPoolExecutor) ThreadPools.getBoundedExecutor();
        await(() -> checks.getActiveCount() == 0 && checks.getQueue().isEmpty());
        ShadowLooper.idleMainLooper();
        assertNull(next(CheckServerActivity.class.getName()));

        StandIn.use("checkserver");
        int asked = polls();
        Robolectric.buildService(CheckServerService.class).create().startCommand(0, 1);
        await(() -> polls() == asked + 1);
        // the answer handled: the next check is queued a minute ahead
        await(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= SystemClock.uptimeMillis() + 59000);
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(asked + 1, polls());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await(() -> polls() == asked + 2);
    }

    /** On the check page, a Refresh whose check fails (no answer) lets the user press Refresh again. */
    @Test
    public void failedRefreshCanBeRetried() throws Exception {
        Activity check = Robolectric.buildActivity(CheckServerActivity.class).setup().get();
        TextView refresh = check.findViewById(app.getResources().getIdentifier("btn_refresh", "id", app.getPackageName()));
        try (ServerSocket closed = new ServerSocket(0)) {
            LogUtils.directIp = "127.0.0.1:" + closed.getLocalPort();
        }
        refresh.performClick();
        assertTrue(!refresh.isEnabled());
        await(refresh::isEnabled);
    }

    /** A check that gets no answer is asked again a minute later, as while the server is down. */
    @Test
    public void unansweredCheckIsAskedAgain() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            LogUtils.directIp = "127.0.0.1:" + closed.getLocalPort();
        }
        Robolectric.buildService(CheckServerService.class).create().startCommand(0, 1);
        await(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= SystemClock.uptimeMillis() + 59000);
        StandIn.use("checkserver");
        int asked = polls();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        await(() -> polls() == asked + 1);
    }

    /** The app goes to the background and back, as the status is read on entering the foreground. */
    private void toForeground() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        splash.resume();
    }

    private static int polls() {
        return (int) StandIn.lines().stream().filter(l -> l.contains("/obm/status.json")).count();
    }

    private Intent next(String activity) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(activity)) {
                return i;
            }
        }
        return null;
    }

    private Intent awaitStarted(String activity) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> (found[0] = next(activity)) != null);
        return found[0];
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out " + StandIn.lines(), System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }
}
