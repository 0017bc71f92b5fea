package com.valsaro.minebex.redpacketrain;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.torvilia.obm.StandIn;
import com.valsaro.beishop.home.Screens;
import com.valsaro.minebex.core.UriRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedPacketRainTest {
    private ActivityController<? extends Activity> home;

    /** The home screen stays on the app's event bus until destroyed; a rain dialog left showing keeps rain pop-ups suppressed. */
    @After
    public void clean() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        RedPacketTrainManager.getInstance().suppressed = false;
        Screens.signOut();
    }

    /** A copied code of a red-packet rain shows the rain dialog on the home screen; its button starts the rain in the pop-up web page and lifts the hold on rain pop-ups. */
    @Test
    public void rainCodeStartsRain() throws Exception {
        Screens.signIn(0);
        StandIn.use("rain");
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(HBRouter.open(app, HBRouter.URL_SCHEME + "://obm/mart/home"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        home = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", "bd_R1_bd"));
        // as the home pop-up chain's command step does
        UriRouter.routeFirst("beibeiaction://beidian/get_command_dialog");
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("红包雨来了|开抢|", Screens.texts(dialog.getWindow().getDecorView()));
        assertTrue(RedPacketTrainManager.getInstance().suppressed);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Screens.view(dialog.getWindow().getDecorView(), "command_btn").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(RedPacketTrainManager.getInstance().suppressed);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().endsWith("PopLayerWebViewActivity"));
        assertEquals("https://m.mall.example/rain.html", next.getStringExtra("url"));
    }
}
