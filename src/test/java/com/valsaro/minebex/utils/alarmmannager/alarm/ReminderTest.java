package com.valsaro.minebex.utils.alarmmannager.alarm;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;
import com.valsaro.android.uranus.gt.PushIntentService;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.im.ImRun;
import com.valsaro.minebex.utils.OrderBadgeCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    @After
    public void forgetBadge() {
        OrderBadgeCache.setOrderBadge(null); // the badge the reminder fetched
    }

    /**
     * J47: a silent "unpaid order" push sets the pay reminder (alarm 1, kept for a restart); when it fires,
     * the app asks the server for the order badge and, with an order waiting for payment, shows the
     * reminder, which opens the app at the unpaid orders.
     */
    @Test
    public void payReminderFiresItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImRun.signIn(1001);
        ReflectionHelpers.setStaticField(AlarmRestartStore.class, "prefs", null); // an earlier test's app
        ConfigManager2.saveConfig("{}");
        ImRun.idle();
        new PushIntentService().onReceiveMessageData(app, new GTTransmitMessage() {
            @Override
            public byte[] getPayload() {
                return "{\"type\":7,\"silent\":1,\"title\":\"订单待付款\",\"desc\":\"还有1笔订单没付款\"}".getBytes(StandardCharsets.UTF_8);
            }
        });
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ImRun.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        assertTrue(app.getSharedPreferences("alarm_restart", Context.MODE_PRIVATE).getString("alarm_restart", "").contains("还有1笔订单没付款"));

        alarms.getNextScheduledAlarm().operation.send();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        ImRun.waitFor(() -> notifications.size() == 1);
        Notification reminder = notifications.getNotification(1);
        assertEquals("订单待付款 / 还有1笔订单没付款", shadowOf(reminder).getContentTitle() + " / " + shadowOf(reminder).getContentText());
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals("unpay_order", tap.getStringExtra("aactivity"));
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), tap.getComponent());
    }
}
