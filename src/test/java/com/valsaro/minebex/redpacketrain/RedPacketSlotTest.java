package com.valsaro.minebex.redpacketrain;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.torvilia.obm.Poll;
import com.torvilia.obm.StandIn;
import com.torvilia.obm.home.HomeActivity;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.event.ActivityEvent;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.compat.PopLayerWebViewActivity;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home list's red-packet activity opens the rain over a listed page, once a time slot, and the close is reported. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketSlotTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The session, login type and the manager's shown slots stay in statics that later tests share. */
    @After
    public void tearDown() {
        AccountManager.logout();
        LoginTypeManager.reloadLoginType();
        ReflectionHelpers.setStaticField(RedPacketTrainManager.class, "instance", null);
    }

    /** The first request of the red-packet method after log line from. */
    private static String asked(int from) throws InterruptedException {
        Poll.request(from, "beidian.promotion.redpacket.start");
        List<String> lines = StandIn.lines();
        return lines.subList(from, lines.size()).stream().filter(l -> l.contains("method=beidian.promotion.redpacket.start")).findFirst().get();
    }

    private static void answered() throws InterruptedException {
        Poll.until("answers", () -> NetClient.getClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void activityOpensRainOnceAndReportsItsClose() throws Exception {
        PreferenceUtils.getPreferences(app).edit().putString("minebex_pref_session", "s1").putInt("bd_login_type", 2).commit();
        StandIn.use("promo");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        answered();
        shadowOf(app).clearNextStartedActivities();
        // home screens other tests left keep their event subscriptions
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object old : new ArrayList<>(subscribers.keySet())) {
            if (old instanceof HomeActivity && old != home.get()) {
                EventBus.getDefault().unregister(old);
            }
        }
        int from = StandIn.lines().size();
        // as the home list posts it for its activity_id
        EventBus.getDefault().post(new ActivityEvent("a1"));
        assertTrue(asked(from).contains("activity_id=a1"));
        Poll.until("the rain", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent rain = shadowOf(app).getNextStartedActivity();
        assertEquals(PopLayerWebViewActivity.class.getName(), rain.getComponent().getClassName());
        home.pause();
        ActivityController<PopLayerWebViewActivity> layer = Robolectric.buildActivity(PopLayerWebViewActivity.class, rain).setup().visible();
        assertEquals("https://m.mall.example/rain.html", shadowOf(layer.get().webView).getLastLoadedUrl());
        // closing the rain (back on the home page) asks again for the slot it showed, which is not shown twice
        from = StandIn.lines().size();
        layer.pause();
        home.resume();
        layer.stop().destroy();
        String report = asked(from);
        assertTrue(report, report.contains("activity_id=a1") && report.contains("popup_game_time_begin=1700000000"));
        answered();
        assertNull(shadowOf(app).getNextStartedActivity());
        home.pause().stop().destroy();
    }
}
