package com.valsaro.android.update;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.torvilia.obm.StandIn;
import com.torvilia.obm.splash.SplashActivity;
import com.valsaro.android.update.util.UpdateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check against the stand-in update server (standin/update: 9.9.9, needs at least 990). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final String APK_MD5 = "566a823185cbd8bf92e284e0ae75cc32";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newerVersionIsOfferedThenDownloadedAndVerified() throws Exception {
        installedVersion(995);
        StandIn.use("update");
        askForUpdate();
        Intent shown = awaitStarted(UpdateDialogActivity.class);
        Activity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, shown).setup().get();
        assertEquals("9.9.9", ((TextView) dialog.findViewById(R.id.text_new_version)).getText().toString());
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.text_content)).getText().toString());
        // the server sends no button words: the buttons keep their own
        assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.update_btn_ok)).getText().toString());
        assertEquals("以后再说", ((TextView) dialog.findViewById(R.id.update_btn_cancel)).getText().toString());

        // the system binds the download service; Robolectric needs it handed in
        HBDownloadingService service = Robolectric.buildService(HBDownloadingService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HBDownloadingService.class), service.onBind(null));
        dialog.findViewById(R.id.update_btn_ok).performClick();
        File apk = new File(UpdateUtils.getDownloadDir(app, new boolean[1]), APK_MD5 + ".apk");
        await(apk::exists);
        assertEquals(APK_MD5, UpdateUtils.getFileMD5(apk));
        assertTrue(StandIn.lines().stream().anyMatch(l -> l.startsWith("POST ") && l.contains("/api/check_app_update")));
        assertTrue(StandIn.lines().stream().anyMatch(l -> l.startsWith("GET ") && l.endsWith("-> files/obm/obm-9.9.9.apk")));
    }

    @Test
    public void sameVersionIsNotOffered() throws Exception {
        StandIn.use("update_same");
        askForUpdate();
        await(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(UpdateDialogActivity.class));
    }

    /** The installed version against the least supported one, the once-a-day prompt, an unreachable server. */
    @Test
    public void statusFollowsVersionsAndLastPrompt() throws Exception {
        StandIn.use("update");
        installedVersion(980);
        assertEquals(11, check());
        assertTrue(next(UpdateDialogActivity.class).getBooleanExtra("must_update", false));
        installedVersion(990);
        assertEquals(0, check());
        assertEquals(10, check());
        HBUpdateConfig.saveShowTime(app, 999, System.currentTimeMillis() - 25 * 3600 * 1000L);
        assertEquals(0, check());
        try (ServerSocket closed = new ServerSocket(0)) {
            com.valsaro.minebex.utils.LogUtils.directIp = "127.0.0.1:" + closed.getLocalPort();
        }
        assertEquals(3, check());
    }

    /** The route's prompt, answered "升级". */
    private void askForUpdate() throws Exception {
        Activity top = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(HBRouter.open(top, "minebex://minebex/show_update"));
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private int check() throws Exception {
        List<Integer> status = new ArrayList<>();
        HBUpdateAgent.getInstance().setUpdateListener((code, response) -> status.add(code));
        HBUpdateAgent.getInstance().update();
        await(() -> !status.isEmpty());
        return status.get(0);
    }

    private void installedVersion(int code) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = code;
        info.setLongVersionCode(code);
    }

    private Intent next(Class<?> activity) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                return i;
            }
        }
        return null;
    }

    private Intent awaitStarted(Class<?> activity) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> (found[0] = next(activity)) != null);
        return found[0];
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }
}
