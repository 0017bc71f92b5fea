package com.torvilia.obm.dialogqueue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvilia.obm.StandIn;
import com.torvilia.obm.dialogqueue.dialogs.ImageDialog;
import com.valsaro.beishop.home.home.homedialog.action.ImageDialogPopup;
import com.valsaro.beishop.home.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogQueueManagerTest {
    @After
    public void signOut() {
        Screens.signOut();
    }

    /** Signed in, the home tab asks for its pop-up queue; a privacy entry with nothing to show is passed over, the first image entry shows and its tap opens the target. */
    @Test
    public void homeShowsFirstDueDialog() throws Exception {
        Screens.signIn(0);
        StandIn.use("popup");
        Activity activity = Screens.open("obm/mart/home");
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImageDialog);
        assertTrue(StandIn.lines().stream().anyMatch(l -> l.contains("method=obm.popup.list.get") && l.contains("scene_id=home")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Screens.view(dialog.getWindow().getDecorView(), "iv_img").performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && "101".equals(next.getStringExtra("iid")));
        activity.finish();
    }

    /** The home first page's pop-up chain passes its command and tutor steps to the next pop-up; the tutor float shows the fetched tutor, whose dialog's button approves the tutor. */
    @Test
    public void tutorStepShowsFloatAndMovesOn() throws Exception {
        Screens.signIn(0);
        StandIn.use("popup");
        Activity activity = Screens.open("bd/travel/container");
        TextView message = (TextView) Screens.view(activity, "tv_tutor_message");
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ImageDialogPopup && message.length() > 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // the image pop-up's close shows its picture and a touch at its centre closes the pop-up
        ImageView close = (ImageView) Screens.view(popup.getContentView(), "iv_close");
        assertTrue(close.getDrawable() != null && close.getHeight() > 0);
        Screens.touch(close);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(popup.isShowing());
        View tutorFloat = (View) message.getParent().getParent();
        assertEquals("2|欢迎加入，有问题随时问我|", Screens.texts(tutorFloat));
        tutorFloat.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2|我是你的专属导师|同意导师为我服务|知道了|", Screens.texts(dialog.getWindow().getDecorView()));
        // approved, the float fetches the tutor anew (waited for: an answer left over would show the dialog in a later test)
        message.setText("");
        Screens.view(dialog.getWindow().getDecorView(), "tv_confirm").performClick();
        Screens.waitFor(() -> message.length() > 0);
        assertFalse(dialog.isShowing());
        assertTrue(StandIn.lines().stream().anyMatch(l -> l.contains("method=beidian.airgroup.leader.approval")));
        activity.finish();
    }
}
