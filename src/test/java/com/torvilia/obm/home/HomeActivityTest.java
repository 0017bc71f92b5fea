package com.torvilia.obm.home;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.HBRouter;
import com.torvilia.obm.StandIn;
import com.torvilia.obm.material.home.fragment.MaterialHomeFragment;
import com.torvilia.obm.mine.MineHomeFragment;
import com.torvilia.obm.search.SearchActivity;
import com.torvilia.obm.vip.VipHomeFragment;
import com.torvilia.obm.webview.WebViewFragment;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.im.ImRun;
import com.valsaro.minebex.im.MsgServiceManager;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.obm.home.fragment.ObmHomeFragment;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tab bar shows the four tab fragments the action bus resolves. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signed in as a member (login type 2): the login stores the session encrypted, which the native
     * stand-in can't; the plain form older versions left is read and kept by AccountManager. */
    private void signIn() {
        PreferenceUtils.getPreferences(app).edit().putString("minebex_pref_session", "s1").putInt("bd_login_type", 2).commit();
    }

    /** The session and login type stay in static fields, which later tests in this JVM share. */
    @After
    public void signOut() {
        AccountManager.logout();
        LoginTypeManager.reloadLoginType();
    }

    private View view(HomeActivity home, String id) {
        return home.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
    }

    private Fragment shown(HomeActivity home, String tag) {
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag(tag);
        return tab != null && !tab.isHidden() ? tab : null;
    }

    @Test
    public void tabBarSwitchesTheFourTabs() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        assertTrue(shown(home, "tab_0") instanceof ObmHomeFragment);
        assertTrue(view(home, "search_module").getHeight() > 0);
        String[] tabs = {"tab_material", "tab_vip", "tab_mine", "tab_home"};
        Class<?>[] fragments = {MaterialHomeFragment.class, VipHomeFragment.class, MineHomeFragment.class, ObmHomeFragment.class};
        int[] order = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            view(home, tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(tabs[i], fragments[i].isInstance(shown(home, "tab_" + order[i])));
            assertTrue(view(home, tabs[i]).isSelected());
            assertNull(shown(home, "tab_" + order[(i + 3) % 4]));
        }
    }

    @Test
    public void signedOutMineTabAsksToLogIn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        assertEquals(View.GONE, view(home, "tab_vip").getVisibility());
        view(home, "tab_mine").performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("需要登录以使用更多功能", ((TextView) dialog.findViewById(app.getResources()
                .getIdentifier("tv_desc", "id", app.getPackageName()))).getText().toString());
        assertNull(shown(home, "tab_3"));
        assertTrue(view(home, "tab_home").isSelected());
        assertFalse(view(home, "tab_mine").isSelected());
    }

    @Test
    public void tabRoutesSelectTheirTab() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        HomeActivity home = controller.get();
        assertTrue(HBRouter.open(home, "obm://obm/material/home"));
        Intent routed = shadowOf(home).getNextStartedActivity();
        // HomeActivity is singleTask: the route reaches the running screen
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(routed.getComponent(), 0).launchMode);
        controller.newIntent(routed);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(home, "tab_1") instanceof MaterialHomeFragment);
        assertTrue(view(home, "tab_material").isSelected());
        // A deep link that reaches the running screen opens its page
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("obm://obm/search/home")));
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** With the VIP guide switched off, a signed-in buyer who is no member gets the VIP tab's web page. */
    @Test
    public void vipGuideOffGivesBuyersTheWebPage() throws Exception {
        PreferenceUtils.getPreferences(app).edit().putString("minebex_pref_session", "s1").putInt("bd_login_type", 1).commit();
        StandIn.use("home");
        ConfigManager2.saveConfig("{\"show_home_vip_guide\":0}");
        try {
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup().visible();
            assertTrue(HBRouter.open(controller.get(), "obm://obm/vip/home"));
            controller.newIntent(shadowOf(controller.get()).getNextStartedActivity());
            ShadowLooper.idleMainLooper();
            assertTrue(shown(controller.get(), "tab_web_2") instanceof WebViewFragment);
            assertNull(shown(controller.get(), "tab_2"));
        } finally {
            ReflectionHelpers.setStaticField(ConfigManager2.class, "instance", null);
            ReflectionHelpers.setStaticField(ConfigManager2.class, "configHash", null);
        }
    }

    /** Back from the background, the home screen again asks the IM server for the cart count pushes it stopped on leaving. */
    @Test
    public void cartCountPushesResumeAfterBackground() throws Exception {
        ImRun.startServer("1001");
        ImRun.signIn(1001);
        ConfigManager2.saveConfig("{\"cart_count_use_im\":1}");
        try {
            ImRun.msgService();
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            MsgServiceManager im = MsgServiceManager.getInstance();
            // signed in, with the sessions queued on creating (the cart count among them) attached
            ImRun.waitFor(() -> im.msgService != null && im.msgService.isAuthenticated()
                    && ReflectionHelpers.<Set<?>>getField(im, "pendingTargets").isEmpty());
            List<IQ.Type> sent = new CopyOnWriteArrayList<>();
            XMPPTCPConnection xmpp = ReflectionHelpers.getField(BXmppManager.getInstance(app), "connection");
            xmpp.addPacketSendingListener(iq -> {
                if ("commonpush".equals(((IQ) iq).getChildElementName())) {
                    sent.add(((IQ) iq).getType());
                }
            }, StanzaTypeFilter.IQ);
            controller.pause().stop();
            ImRun.waitFor(() -> sent.contains(IQ.Type.set));
            controller.restart();
            ImRun.waitFor(() -> sent.contains(IQ.Type.get));
        } finally {
            ReflectionHelpers.setStaticField(ConfigManager2.class, "instance", null);
            ReflectionHelpers.setStaticField(ConfigManager2.class, "configHash", null);
        }
    }
}
