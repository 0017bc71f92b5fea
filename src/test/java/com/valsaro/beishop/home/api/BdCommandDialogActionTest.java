package com.valsaro.beishop.home.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.torvilia.obm.StandIn;
import com.valsaro.beishop.bdbase.ActionChain;
import com.valsaro.beishop.home.Screens;
import com.valsaro.beishop.home.home.homedialog.action.CommandAction;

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
public class BdCommandDialogActionTest {
    @After
    public void signOut() {
        Screens.signOut();
    }

    /** Back on a screen with a share code copied, the app looks the code up, shows what it points to and its button opens it; the clipboard is cleared. */
    @Test
    public void copiedCodeShowsDialog() throws Exception {
        Screens.signIn(0);
        StandIn.use("command");
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(HBRouter.open(app, HBRouter.URL_SCHEME + "://bd/super_sale/home"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "快来看 bd_X7k2_bd 复制打开"));
        controller.pause().stop().restart().resume();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(StandIn.lines().stream().anyMatch(l -> l.contains("method=beidian.share.code.get") && l.contains("code=X7k2")));
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("好友分享|碎花连衣裙|去看看|", Screens.texts(dialog.getWindow().getDecorView()));
        Screens.view(dialog.getWindow().getDecorView(), "command_btn").performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && "101".equals(next.getStringExtra("iid")));
    }

    /** With the app's home in front and nothing copied, the home pop-up chain's command step moves on to the next step. */
    @Test
    public void commandStepMovesChainOn() throws Exception {
        Activity home = Screens.open("obm/mart/home");
        boolean[] next = {false};
        ActionChain.getInstance().setCount(2);
        ActionChain.getInstance().register(new CommandAction(), 0);
        ActionChain.getInstance().register(() -> next[0] = true, 1);
        assertTrue(next[0]);
        home.finish();
    }

    /** With a share code copied, the home pop-up chain's command step shows the code's dialog and moves on to the next step once it is closed. */
    @Test
    public void closedCommandDialogMovesChainOn() throws Exception {
        Screens.signIn(0);
        StandIn.use("command");
        Activity home = Screens.open("obm/mart/home");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "快来看 bd_X7k2_bd 复制打开"));
        boolean[] next = {false};
        ActionChain.getInstance().setCount(2);
        ActionChain.getInstance().register(new CommandAction(), 0);
        ActionChain.getInstance().register(() -> next[0] = true, 1);
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(next[0]);
        Screens.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "command_iv_close").performClick();
        Screens.waitFor(() -> next[0]);
        home.finish();
    }
}
