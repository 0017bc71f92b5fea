/*
 * Shows chat notifications through a lazily created singleton bound to the application context.
 * init creates a wake lock and takes the shared IMNotificationHelper together with its count and
 * id maps. showNotification holds the wake lock while it bumps the per-remark count, asks the
 * helper for a notification id, and posts the notification under that id.
 */
package com.valsaro.minebex.im;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.NotificationHelper;
import com.valsaro.im.xmppsdk.util.IMNotificationHelper;

import java.util.Map;

/**
 * 消息推送，通知栏显示
 */
public final class MsgNotifier {
    private static MsgNotifier instance;
    private Map<String, Integer> notificationCounts;
    private Map<String, Integer> notificationIds;
    private PowerManager.WakeLock wakeLock;
    private IMNotificationHelper notificationHelper;

    /**
     * Double-checked creation; init runs once, inside the lock, right after the instance is built.
     */
    public static MsgNotifier getInstance() {
        if (instance == null) {
            synchronized (MsgServiceManager.class) {
                if (instance == null) {
                    instance = new MsgNotifier();
                    instance.init(MinebexApp.getApplication());
                }
            }
        }
        return instance;
    }

    private void init(Context appContext) {
        PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(1,
                appContext.getPackageName());
        notificationHelper = IMNotificationHelper.getInstance(appContext);
        notificationCounts = notificationHelper.getNotificationCountMap();
        notificationIds = notificationHelper.getNotificationIdMap();
    }


    /**
     * Nothing is posted when title is empty, though the wake lock is still acquired and released.
     * remark keys both the count map and the notification id, so messages with the same remark
     * share a counter.
     */
    public void showNotification(String remark, String title, String content, Bitmap bitmap, Intent intent) {
        try {
            wakeLock.acquire();
            if (!TextUtils.isEmpty(title)) {
                int newCounts = 0;
                // The first notification for a remark stores 1, and each later one stores the
                // previous value plus 1, e.g. 1, 2, 3.
                if (notificationCounts.containsKey(remark)) {
                    newCounts = notificationCounts.get(remark).intValue() + 1;
                } else {
                    newCounts = 1;
                }

                notificationCounts.put(remark, Integer.valueOf(newCounts));
                int index = content.indexOf('\n');
                index = index > 0 ? index : 0;
                if (index > 50 || content.length() > 50) {
                    index = 50;
                }
                String shortContent = index > 0 ? content.substring(0, index) + " [...]" : content;
                new StringBuilder().append(title).append(":").append(shortContent);

                int myNotificationId = notificationHelper.addNewNotification(remark);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Using the notification id as the request code gives each id its own
                // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with
                // the same id.
                PendingIntent pendingIntent = PendingIntent.getActivity(MinebexApp.getApplication(), myNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                if (bitmap == null) {
                    // When no bitmap is supplied, the app's default icon is decoded and used as
                    // the large image.
                    bitmap = BitmapFactory.decodeResource(MinebexApp.getApplication().getResources(), CommonUtil.getDefaultIconResId());
                }
                new NotificationHelper(MinebexApp.getApplication(), myNotificationId).showNotification(pendingIntent, title, null, content, CommonUtil.getDefaultIconResId(), bitmap, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released in finally, so an exception while building the notification does not leave
            // the lock held.
            wakeLock.release();
        }
    }
}
