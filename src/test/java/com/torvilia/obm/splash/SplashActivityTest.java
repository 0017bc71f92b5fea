package com.torvilia.obm.splash;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.torvilia.obm.Poll;
import com.torvilia.obm.StandIn;
import com.torvilia.obm.home.HomeActivity;
import com.valsaro.minebex.privacy.activity.PrivacyWebViewActivity;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher screen asks for privacy consent on the first run, then activates and goes home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the launcher screen and waits until the privacy policy is loaded and handled. */
    static SplashActivity launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Poll.until("privacy dialog or next screen",
                () -> ShadowDialog.getLatestDialog() != null || shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    static TextView view(Dialog dialog, String id) {
        Application app = RuntimeEnvironment.getApplication();
        return dialog.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
    }

    @Test
    public void firstRunAsksConsentThenActivatesAndOpensHome() throws Exception {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("隐私政策", view(dialog, "tv_title").getText().toString());
        // the policy's links: 《隐私政策》 opens the in-app privacy page
        Spanned content = (Spanned) view(dialog, "tv_content").getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", content.subSequence(content.getSpanStart(links[1]), content.getSpanEnd(links[1])).toString());
        links[1].onClick(view(dialog, "tv_content"));
        assertEquals(PrivacyWebViewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        int log = StandIn.lines().size();
        view(dialog, "tv_agree").performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Poll.request(log, "minebex.app.active.add");
    }

    @Test
    public void refusingKeepsTheDialogAndTellsWhy() throws Exception {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        view(dialog, "tv_disagree").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("需要您同意隐私政策后才能继续使用", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterRunsAskOnlyAfterAPolicyUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putBoolean(app, "HBSDK_KEY_FIRST_INSTALL", false);
        SplashActivity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // a fetched policy with a new version (PolicyUpdateListener) asks again, with the update text
        PreferenceUtils.putBoolean(app, "HBSDK_KEY_NEED_SHOW_DIALOG", true);
        launch();
        assertEquals("隐私政策更新", view(ShadowDialog.getLatestDialog(), "tv_title").getText().toString());
    }
}
