package com.torvilia.obm.dialogqueue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.torvilia.obm.StandIn;
import com.torvilia.obm.dialogqueue.dialogs.ImageDialog;
import com.valsaro.beishop.home.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    /** J07: signed in, the home tab asks for its pop-up queue; a privacy entry with nothing to show is passed over, the first image entry shows and its tap opens the target. */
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
}
