package com.valsaro.minebex.utils.alarmmannager.alarm;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.igexin.sdk.message.GTTransmitMessage;
import com.torvilia.obm.webview.Pages;
import com.torvilia.obm.webview.WebViewActivity;
import com.valsaro.android.uranus.gt.PushIntentService;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.im.ImRun;
import com.valsaro.minebex.utils.OrderBadgeCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;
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
     * A silent "unpaid order" push sets the pay reminder (alarm 1, kept for a restart); when it fires,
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

    /** A page's handleRemind adds a calendar event with its alarm, queryRemind finds it, delete removes it. */
    @Test
    public void pageAddsQueriesAndDeletesACalendarReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        resolver.setCursor(Uri.parse("content://com.android.calendar/calendars"), new OneRow());
        resolver.setCursor(Uri.parse("content://com.android.calendar/events"), new OneRow());
        WebView web = ((WebViewActivity) Pages.open("bb/base/webview?url=" + Uri.encode("https://mallhost.example/"))).webView;
        String item = "\"start_time\":1900000000,\"end_time\":1900003600,\"alarm_time\":1899999700,\"title\":\"开抢\",\"desc\":\"10点开抢\"";

        assertEquals(" null, {\"result\":true})", Pages.call(web, 1, "handleRemind", "{" + item + ",\"operate_type\":\"add\"}"));
        ContentValues event = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("开抢 3 1900000000000 5", event.get("title") + " " + event.get("calendar_id") + " " + event.get("dtstart") + " "
                + resolver.getInsertStatements().get(1).getContentValues().get("minutes"));
        assertEquals(" null, {\"result\":[true,false]})", Pages.call(web, 2, "queryRemind", "{\"list\":[{" + item + "},{\"title\":\"别的\"}]}"));
        assertEquals(" null, {\"result\":true})", Pages.call(web, 3, "handleRemind", "{" + item + ",\"operate_type\":\"delete\"}"));
        assertEquals("content://com.android.calendar/events/1", resolver.getDeleteStatements().get(0).getUri().toString());
        assertEquals(" null, {\"result\":[false]})", Pages.call(web, 4, "queryRemind", "{\"list\":[{" + item + "}]}"));
        assertEquals(" {\"code\":1,\"message\":\"invalid param operate_type\"})", Pages.call(web, 5, "handleRemind", "{" + item + "}"));
        assertEquals(" {\"code\":1,\"message\":\"invalid param start_time, end_time or alarm_time\"})",
                Pages.call(web, 6, "handleRemind", "{\"start_time\":\"at ten\",\"operate_type\":\"add\"}"));
        assertEquals(" {\"code\":1,\"message\":\"invalid param list\"})", Pages.call(web, 7, "queryRemind", "{\"list\":[{\"start_time\":\"明天十点\"}]}"));
    }

    /** The device's calendars (one, id 3) and the event the app asks after, as the calendar provider answers. */
    private static class OneRow extends BaseCursor {
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean moveToFirst() {
            return true;
        }

        @Override
        public long getLong(int column) {
            return 3;
        }

        @Override
        public void close() {
        }
    }
}
