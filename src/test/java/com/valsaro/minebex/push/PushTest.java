package com.valsaro.minebex.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.igexin.sdk.message.GTTransmitMessage;
import com.torvilia.obm.StandIn;
import com.valsaro.android.uranus.gt.PushIntentService;
import com.valsaro.beishop.bdbase.bdmessage.MessagePopup;
import com.valsaro.beishop.bdbase.bdmessage.model.AppPushData;
import com.valsaro.beishop.home.Screens;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.core.ActivityLifecycleTracker;
import com.valsaro.minebex.im.ImRun;
import com.valsaro.minebex.message.im.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * A chat push from the Getui channel becomes an alarm one second later, which shows the
     * notification; tapping it opens the chat with the sender through the router.
     */
    @Test
    public void chatPushShowsNotificationThatOpensTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImRun.signIn(1001);
        ConfigManager2.saveConfig("{}"); // the config event registers the push channels
        ImRun.idle();
        // no page shown (earlier tests leave theirs resumed): chat pushes show only in the background
        ActivityLifecycleTracker.getInstance().appInForeground = false;
        deliver("{\"type\":400,\"title\":\"鞋店小王\",\"desc\":\"周末有货吗\",\"data\":\"1002\",\"source\":\"bd_im\"}");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ImRun.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() <= 1000);
        alarm.operation.send();
        ImRun.idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("鞋店小王 / 周末有货吗", shadowOf(shown.get(0)).getContentTitle() + " / " + shadowOf(shown.get(0)).getContentText());

        shown.get(0).contentIntent.send();
        assertTrue(ImRun.next() instanceof ChatActivity);
        Activity page = ImRun.next();
        assertTrue(page.getIntent().getStringExtra("url"), page.getIntent().getStringExtra("url").endsWith("uid=1002"));
    }

    /** The push settings page (signed in) shows its notification row, which opens the system's notification settings. */
    @Test
    public void pushSettingsRowOpensNotificationSettings() throws Exception {
        Screens.signIn(0);
        try {
            Activity page = Screens.open("bd/user/subpushs");
            View row = Screens.view(page, "cl_new_notification");
            assertTrue(row.getHeight() > 0);
            row.performClick();
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        } finally {
            Screens.signOut();
        }
    }

    /** A touch at the centre of an open subscription's row (on its switch) asks before turning it off. */
    @Test
    public void touchOnAnOpenSubscriptionAsksFirst() throws Exception {
        StandIn.use("settings");
        Screens.signIn(0);
        try {
            Activity page = Screens.open("bd/user/subpushs");
            Screens.waitFor(() -> Screens.withText(page.getWindow().getDecorView(), "物流提醒") != null);
            View row = (View) Screens.withText(page.getWindow().getDecorView(), "物流提醒").getParent();
            Screens.touch(row);
            ShadowLooper.idleMainLooper();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(confirm != null && Screens.withText(confirm.getWindow().getDecorView(), "关闭物流提醒？") != null);
        } finally {
            Screens.signOut();
        }
    }

    /** A tapped vendor push for a home tab the app has no name for opens home on the first tab. */
    @Test
    public void vendorPushForAnUnknownTabOpensTheFirstTab() {
        Intent launch = new Intent().putExtra("xiaomi_data", "{\"type\":10,\"target\":\"vip\"}");
        new PushNotificationHandler().handleIntent(launch);
        assertEquals("home", launch.getStringExtra("aactivity"));
        assertEquals(0, launch.getIntExtra("tab", -1));
    }

    /** A tab push naming a tab this version lacks still shows its notification. */
    @Test
    public void tabPushForAnUnknownTabShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager2.saveConfig("{}");
        ShadowLooper.idleMainLooper();
        deliver("{\"type\":10,\"title\":\"新频道\",\"desc\":\"去看看\",\"target\":\"no_such_tab\"}");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ImRun.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        alarms.getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("新频道", shadowOf(shown.get(0)).getContentTitle().toString());
    }

    /** An app push with an end time counts down in its popup, and stops counting once the popup has closed itself. */
    @Test
    public void appPushCountdownStopsWithItsPopup() throws Exception {
        Screens.open("obm/about/beidian");
        AppPushData push = new Gson().fromJson("{\"title\":\"限时秒杀\",\"gmt_end\":" + (System.currentTimeMillis() / 1000 + 3600) + "}", AppPushData.class);
        assertTrue(new MessagePopup().setBizType("BIZ_TYPE_APP_PUSH").show(push));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView seconds = (TextView) Screens.view(popup.getContentView(), "tv_countdown_second");
        Screens.waitFor(() -> !popup.isShowing());
        String shown = seconds.getText().toString();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(shown, seconds.getText().toString());
    }

    /** What the Getui SDK does with a pass-through message. */
    static void deliver(String payload) {
        new PushIntentService().onReceiveMessageData(RuntimeEnvironment.getApplication(), new GTTransmitMessage() {
            @Override
            public byte[] getPayload() {
                return payload.getBytes(StandardCharsets.UTF_8);
            }
        });
    }
}
